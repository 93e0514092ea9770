/*
 * Keeps a name and some text in memory for one side of an Eclipse compare, and serves the text as
 * UTF-8 bytes with the matching charset so the framework decodes exactly what was encoded.
 */
package com.allenex.infusion.views.compare;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.compare.IEncodedStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.swt.graphics.Image;

/**
 * One side of a compare editor: a named piece of text held in memory.
 */
public class CompareItem implements ITypedElement, IEncodedStreamContentAccessor {

    private final String name;
    private final String contents;

    public CompareItem(String name, String contents) {
        this.name = name;
        // Null contents become empty text, so getContents never has to handle null.
        this.contents = contents == null ? "" : contents;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Image getImage() {
        return null;
    }

    @Override
    public String getType() {
        return ITypedElement.TEXT_TYPE;
    }

    @Override
    public InputStream getContents() {
        // A new stream is made on each call, so every reader starts at the first byte.
        return new ByteArrayInputStream(contents.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getCharset() {
        return StandardCharsets.UTF_8.name();
    }
}
