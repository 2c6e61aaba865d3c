/*
 * Pull-parses the update XML into a list of UpdateItem, and reads this app's version code and
 * channel name from the package manager. Parsing keeps state across events: the version from the
 * latest update element, the item open between an item start tag and its end tag, and a content
 * list open between a desc start tag and its end tag. An item is added only when its end tag is
 * reached, so an item cut short by an exception is lost, while items already closed stay in the
 * result. Any exception stops the loop, and the list gathered so far is returned, never null.
 */
package com.lorririx.localplayer.intl.upgrade;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class UpdateParser {
    
    public static ArrayList<UpdateItem> parseUpdates(InputStream in) {
        ArrayList<UpdateItem> updates = new ArrayList<UpdateItem>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            int event = parser.getEventType();
            int version = 0;
            UpdateItem item = null;
            ArrayList<String> descContentList = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG:
                    if ("update".equals(parser.getName())) {
                        try {
                            // Takes the first attribute by position, not by name; if it is not an
                            // integer the earlier value (0 at first) stays and is given to later
                            // items.
                            version = Integer.parseInt(parser.getAttributeValue(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("item".equals(parser.getName())) {
                        item = new UpdateItem();
                        item.setLanguage(parser.getAttributeValue(null, "language"));
                        item.setVersion(version);
                    } else {
                        // Child elements that appear outside an open item are ignored.
                        if (item != null) {
                            if ("update_min_version".equals(parser.getName())) {
                                // A non-numeric value throws here, and the outer catch then ends
                                // the whole parse, not just this item.
                                item.setMinVersion(Integer.parseInt(parser.nextText()));
                            } else if ("update_max_version".equals(parser.getName())) {
                                item.setMaxVersion(Integer.parseInt(parser.nextText()));
                            } else if ("to_version".equals(parser.getName())) {
                                item.setToVersion(Integer.parseInt(parser.nextText()));
                            } else if ("channel".equals(parser.getName())) {
                                String contentStr = parser.nextText();
                                // For example "a,b" gives {"a", "b"} and "a" gives {"a"}; an empty
                                // element leaves channelArray null.
                                if(!TextUtils.isEmpty(contentStr)){
                                    String[] channelArray;
                                    if (contentStr.contains(",")) {
                                        channelArray = contentStr.split(",");
                                    } else {
                                        channelArray = new String[] { contentStr };
                                    }
                                    item.setChannelArray(channelArray);
                                }
                            } else if ("type".equals(parser.getName())) {
                                item.setType(Integer.parseInt(parser.nextText()));
                            } else if ("desc".equals(parser.getName())) {
                                // Title and header are the first and second attributes by
                                // position; a fresh list then starts collecting content elements.
                                item.setDescTitle(parser.getAttributeValue(0));
                                item.setDescHeader(parser.getAttributeValue(1));
                                descContentList = new ArrayList<String>();
                            } else if ("url".equals(parser.getName())) {
                                item.setUrl(parser.nextText());
                            } else if("v5a_url".equals(parser.getName())){
                                item.setV5aUrl(parser.nextText());
                            } else if("v6a_url".equals(parser.getName())){
                                item.setV6aUrl(parser.nextText());
                            }else if("v7a_url".equals(parser.getName())){
                                item.setV7aUrl(parser.nextText());
                            }else if ("content".equals(parser.getName())) {
                                // Content elements outside a desc are dropped, since the list is
                                // null there.
                                if (null != descContentList) {
                                    descContentList.add(parser.nextText());
                                }
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (item != null) {
                        if ("desc".equals(parser.getName())) {
                            item.setDescContentList(descContentList);
                            // Clearing the list makes content tags after this desc be ignored
                            // until the next desc opens.
                            descContentList = null;
                        } else if ("item".equals(parser.getName())) {
                            updates.add(item);
                            item = null;
                        }
                    }
                    break;
                default:
                    break;
                }
                // Elements read with nextText leave the parser on their own end tag, so this call
                // steps past it and the switch never sees that end tag; desc and item are not read
                // that way, so their end tags do reach the END_TAG case.
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updates;
    }
   
    /**
     * Returns 0 when the package lookup throws.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * Reads a string meta-data value from the manifest's application entry; returns the empty
     * string when the package is not found.
     */
    public static String getChannelName(Context context) {
        String channelName = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
            .getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            channelName = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }
}
