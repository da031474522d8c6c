/*
 * Immutable question-and-answer pair; it is Serializable so it can travel in an Intent extra.
 */
package com.peldevik.formatconverter.bean;

import java.io.Serializable;

/**
 * One question of the help centre with its answer; handed to QuestionActivity under "kefu".
 */
public class QuestionInfo implements Serializable {
    /**
     * Both strings are set once in the constructor and never change.
     */
    private final String question;
    private final String answer;

    public QuestionInfo(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
