/*
 * Callback that BindingCommand.execute(T) runs for commands built with a consumer.
 */
package com.zalrotia.adcommon.binding.command;

/**
 * What a command does when it runs with an argument.
 */
public interface BindingConsumer<T> {
    void call(T t);
}
