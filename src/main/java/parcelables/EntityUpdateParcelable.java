package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

public final class EntityUpdateParcelable extends u5.a_2 {
    public static final Parcelable.Creator<EntityUpdateParcelable> CREATOR = new ByteStringCreator();

    private final byte entityId;

    private final byte attributeId;

    private final String value;

    public EntityUpdateParcelable(byte entityId, byte attributeId, String value) {
        this.entityId = entityId;
        this.attributeId = attributeId;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        EntityUpdateParcelable entityUpdate = (EntityUpdateParcelable) other;
        if (this.entityId != entityUpdate.entityId) {
            return false;
        }

        if (this.attributeId != entityUpdate.attributeId) {
            return false;
        }

        // value must be non-null for equals and hashCode to work.
        return this.value.equals(entityUpdate.value);
    }

    @Override
    public final int hashCode() {
        // Bytes are signed, so negative ids lower the hash. Example: ids 1 and 2 give ((1 + 31) *
        // 31 + 2) * 31 = 30814, plus the value's hash.
        return (((this.entityId + 31) * 31) + this.attributeId) * 31 + this.value.hashCode();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int begin = u5.c_2.a(parcel);
        u5.c_2.f(parcel, 2, this.entityId);
        u5.c_2.f(parcel, 3, this.attributeId);
        u5.c_2.u(parcel, 4, this.value, false);
        u5.c_2.b(parcel, begin);
    }

    @Override
    public final String toString() {
        byte entityId = this.entityId;
        byte attributeId = this.attributeId;
        String value = this.value;
        // 73 is the 65 fixed characters plus 4 for each byte, enough for "-128".
        return new StringBuilder(String.valueOf(value).length() + 73).append("AmsEntityUpdateParcelable{, mEntityId=").append(entityId).append(", mAttributeId=").append(attributeId).append(", mValue='").append(value).append("'}").toString();
    }
}
