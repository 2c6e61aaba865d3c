package com.lorririx.smart.core;

/**
 * How CodecEngineAutoTest$CodecTestThread reports its outcome.
 */
interface CodecEngineAutoTest$listenerinterface {
    void posterr();

    void postresult(boolean supported);
}
