package com.lorririx.smart.core;

/**
 * Sets the flags that CodecEngineAutoTest.OmxAutoTest polls.
 */
class CodecEngineAutoTest$1 implements CodecEngineAutoTest$listenerinterface {
    final CodecEngineAutoTest autoTest;

    CodecEngineAutoTest$1(CodecEngineAutoTest autoTest) {
        this.autoTest = autoTest;
    }

    @Override
    public void posterr() {
        autoTest.m_bIsErr = true;
    }

    @Override
    public void postresult(boolean supported) {
        autoTest.m_result = supported;
        autoTest.m_bIsComplete = true;
    }
}
