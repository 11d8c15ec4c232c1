package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcel.ParcelUtil;

public final class ParamsCreator implements Parcelable.Creator {
    public ParamsCreator() {}

    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtil.readHeader(parcel);

        boolean flag = false;
        ArrayList list = null;

        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch((char)header) {
                case '\u0002':
                    flag = ParcelUtil.readBoolean(header, parcel);
                    break;
                case '\u0003':
                    list = ParcelUtil.readList(header, parcel);
                    break;
                default:
                    ParcelUtil.skipField(header, parcel);
            }
        }

        ParcelUtil.ensureAtEnd(end, parcel);
        return new ParamsResult(list, flag);
    }

    public final Object[] newArray(int size) {
        return new ParamsResult[size];
    }
}
