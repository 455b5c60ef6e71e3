// Stand-in for Essentials' SimpleTextInput: text given as lines.
package com.earth2me.essentials.textreader;

import java.util.List;

public class SimpleTextInput implements IText {
    private final List<String> lines;

    public SimpleTextInput(List<String> lines) {
        this.lines = lines;
    }

    @Override
    public List<String> getLines() {
        return lines;
    }
}
