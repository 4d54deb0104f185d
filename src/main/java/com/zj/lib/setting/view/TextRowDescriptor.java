/*
 * Holds the single text of a text row; text() sets it and returns the descriptor, so calls chain.
 */
package com.zj.lib.setting.view;

import com.zj.lib.setting.base.BaseRowDescriptor;

/**
 * A row that shows one text.
 */
public class TextRowDescriptor extends BaseRowDescriptor {
    public String text;

    public TextRowDescriptor(int id) {
        super(id);
    }

    public TextRowDescriptor text(String text) {
        this.text = text;
        return this;
    }
}
