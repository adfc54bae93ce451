/*
 * Wraps the platform SpeechRecognizer for one-utterance Chinese voice input. createTool builds the
 * recognizer and registers this object as its listener, startASR starts listening, and the best
 * recognized text goes to the caller's callback. destroyTool releases the recognizer, and startASR
 * does nothing until createTool runs again. Errors show a short toast and do not reach the
 * callback.
 */
package com.rallevel.yzg.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 搜索页的语音输入，用系统的 SpeechRecognizer（中文）。
 * 页面可见时 createTool，不可见时 destroyTool，startASR 识别一句话后回调文字
 */
public class SpeechRecognizerTool implements RecognitionListener {

    public interface ResultsCallback {
        void onResults(String result);
    }

    private Context mContext;
    private SpeechRecognizer mRecognizer;
    private ResultsCallback mCallback;

    public SpeechRecognizerTool(Context context) {
        mContext = context;
    }

    public void createTool() {
        // A second call keeps the existing recognizer instead of making another.
        if (mRecognizer == null) {
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
            mRecognizer.setRecognitionListener(this);
        }
    }

    public void destroyTool() {
        if (mRecognizer != null) {
            mRecognizer.destroy();
            mRecognizer = null;
        }
    }

    public void startASR(ResultsCallback callback) {
        // The callback is stored before the null check; without a recognizer nothing is heard and
        // the callback is never called.
        mCallback = callback;
        if (mRecognizer == null) {
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model with zh-CN asks for ordinary Mandarin speech.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        mRecognizer.startListening(intent);
        Toast.makeText(mContext, "请说话", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResults(Bundle results) {
        // Candidates arrive best first, so only the first is passed on; a missing or empty list
        // calls nothing.
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (mCallback != null && texts != null && !texts.isEmpty()) {
            mCallback.onResults(texts.get(0));
        }
    }

    @Override
    public void onError(int error) {
        // Every error code gets the same message, and the callback is not told.
        Toast.makeText(mContext, "没有识别到语音", Toast.LENGTH_SHORT).show();
    }

    /**
     * The remaining listener events are not needed for one-shot recognition.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
