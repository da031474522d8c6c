/*
 * Declares no methods, so implementing it adds no behavior or obligations.
 */
package com.peldevik.formatconverter.view;

public interface EmptyMarker {
}
