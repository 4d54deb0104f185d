/*
 * Takes a field's value together with the FieldDescriptor that names it. Each method returns an
 * ObjectEncoder, so calls can be chained, and any write may fail with IOException.
 */
package data.descriptor;

import androidx.annotation.Nullable;

import java.io.IOException;

public interface ObjectEncoder {

    ObjectEncoder encodeObject(FieldDescriptor fieldDescriptor, @Nullable Object obj)
            throws IOException;

    ObjectEncoder encodeDouble(FieldDescriptor fieldDescriptor, double value) throws IOException;

    ObjectEncoder encodeInt(FieldDescriptor fieldDescriptor, int value) throws IOException;

    ObjectEncoder encodeLong(FieldDescriptor fieldDescriptor, long value) throws IOException;

    ObjectEncoder encodeBoolean(FieldDescriptor fieldDescriptor, boolean value) throws IOException;

}
