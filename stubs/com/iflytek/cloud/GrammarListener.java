// Stand-in for the iFlytek MSC speech SDK: told when a grammar is built.
package com.iflytek.cloud;

public interface GrammarListener {
    void onBuildFinish(String grammarId, SpeechError error);
}
