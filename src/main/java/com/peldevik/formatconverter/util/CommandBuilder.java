/*
 * Keeps arguments in the order append was called; append returns the builder so calls chain, and
 * build returns an array copy.
 */
package com.peldevik.formatconverter.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects ffmpeg arguments one by one; the program name is not part of them.
 */
public class CommandBuilder {

    private final List<String> arguments = new ArrayList<>();

    public CommandBuilder append(String argument) {
        arguments.add(argument);
        return this;
    }

    public String[] build() {
        return arguments.toArray(new String[0]);
    }
}
