package shape;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

import app.helpers.UiUtils;
import drawing.PathTarget;

import java.nio.charset.StandardCharsets;

/**
 * Rounded corner family (0) of a shape. A corner has no selection, check state, shadow path or
 * text transformation of its own: those operations leave things as they are, and text is plain
 * UTF-8.
 */
public class RoundedCorner extends UiUtils {
    @Override
    public void setSelectable(boolean selection) {}

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean checked) {}

    @Override
    public void applyShadow(PathTarget view, float scale, float textSize) {}

    @Override
    public TransformationMethod applyTransformation(TransformationMethod method) {
        return method;
    }

    @Override
    public InputFilter[] withFilters(InputFilter[] filters) {
        return filters;
    }

    /** Writes input as UTF-8 at offset and returns the position after it. */
    @Override
    public int encodeString(String input, byte[] buffer, int offset, int size) {
        byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, buffer, offset, bytes.length);
        return offset + bytes.length;
    }

    @Override
    public String decodeBytes(byte[] input, int offset, int size) {
        return new String(input, offset, size, StandardCharsets.UTF_8);
    }
}
