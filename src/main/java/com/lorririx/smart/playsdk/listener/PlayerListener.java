/*
 * Declares no methods, so implementing it obliges a class to nothing.
 */
package com.lorririx.smart.playsdk.listener;

public interface PlayerListener {

}
