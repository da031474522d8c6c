/*
 * Holds the caller's list as given and builds its rows in onCreate, so the list is read when the
 * dialog is first shown; the tapped row's index picks the string back out of the same list.
 */
package com.peldevik.formatconverter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.peldevik.formatconverter.binding2.ChoseDataDialogBinding;
import com.zalrotia.adcommon.util.DensityUtils;

import java.util.List;

/**
 * Lists strings; tapping one closes the dialog and reports the string with its index.
 */
public class ListPickerDialog extends Dialog {

    private final List<String> items;
    private OnPickListener listener;

    public ListPickerDialog(Context context, List<String> items) {
        super(context);
        this.items = items;
    }

    /**
     * Returns this for chaining; the listener is read at tap time, so it may be set after show.
     */
    public ListPickerDialog setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires of window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChoseDataDialogBinding binding = ChoseDataDialogBinding.inflate(LayoutInflater.from(getContext()), null, false);
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            // Only the layout's rounded background is drawn, four fifths of the screen wide.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // A 1080 px wide screen gives 864.
            getWindow().setLayout(DensityUtils.getScreenWidth(getContext()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // simple_list_item_1 shows each string as one line of text.
        binding.listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, so a listener that opens another dialog does not stack on
                // this one.
                dismiss();
                if (listener != null) {
                    // position indexes the same list the adapter was given, so title and index
                    // match.
                    listener.onPick(items.get(position), position);
                }
            }
        });
    }

    public interface OnPickListener {
        void onPick(String title, int index);
    }
}
