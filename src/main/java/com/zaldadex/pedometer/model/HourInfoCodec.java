/*
 * Turns one stored hour record into an HourInfo or one of its marker subclasses, or returns null
 * when the record cannot be read; the record is either a JSON object or one 32-byte slot of a
 * binary stream.
 */
package com.zaldadex.pedometer.model;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class HourInfoCodec {
    public static HourInfo parseHourInfo(JSONObject jsonObject) {
        try {
            final int hourIndex = jsonObject.getInt("hour");
            // Non-negative hour indexes are ordinary hourly records; -10 marks a reset stamp and
            // -11 a weight entry; any other negative index falls through to null.
            if (hourIndex >= 0) {
                return new HourInfo(jsonObject);
            }
            switch (hourIndex) {
                case -10:
                    return ResetStampInfo.fromJSONObject(jsonObject);
                case -11:
                    return WeightInfo.fromJSONObject(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static HourInfo parseHourInfoBuffer(ByteBuffer byteBuffer) {
        try {
            ((Buffer) byteBuffer).mark();
            final int version = byteBuffer.getInt();
            ((Buffer) byteBuffer).reset();

            // Flag 0x100 marks a reset stamp and 0x200 a weight; a record with neither flag is
            // decoded as a plain hour.
            if ((version & 0x100) != 0) {
                return ResetStampInfo.fromByteBuffer(byteBuffer);
            }
            if ((version & 0x200) != 0) {
                return WeightInfo.fromByteBuffer(byteBuffer);
            }
            return HourInfo.parse(byteBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
