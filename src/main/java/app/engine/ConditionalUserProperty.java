/*
 * Holds one conditional user property (name, origin, value, creation time, active flag, trigger
 * event and timeout, time-to-live event, created time and expiry event) and flattens it into a
 * Parcel. The copy constructor and the full constructor fill the same eleven fields, and
 * writeToParcel writes them all under ids 2 through 12 between one begin and one finish call.
 */
package app.engine;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Checks;
import model.ParcelableBase;
import parcel.ParcelWriter;

public final class ConditionalUserProperty extends ParcelableBase {
    public static final Parcelable.Creator<ConditionalUserProperty> CREATOR = new ParcelableCreator(0);
    public boolean active;
    public long creationTimestamp;
    public String name;
    public String origin;
    public EventValue value;
    public String triggerEventName;
    public final Event triggerEvent;
    public long triggerTimeout;
    public Event timeToLive;
    public final long created;
    public final Event expiredEvent;

    /**
     * Shallow copy: value and the three Event fields are assigned by reference, so both instances
     * share those objects. other goes to Checks.checkNotNull before any of its fields is read.
     */
    public ConditionalUserProperty(ConditionalUserProperty other) {
        Checks.checkNotNull(other);
        this.name = other.name;
        this.origin = other.origin;
        this.value = other.value;
        this.creationTimestamp = other.creationTimestamp;
        this.active = other.active;
        this.triggerEventName = other.triggerEventName;
        this.triggerEvent = other.triggerEvent;
        this.triggerTimeout = other.triggerTimeout;
        this.timeToLive = other.timeToLive;
        this.created = other.created;
        this.expiredEvent = other.expiredEvent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // each field is written under its numeric id inside one object header
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.writeString(parcel, 3, this.origin);
        ParcelWriter.writeParcelable(parcel, 4, this.value, i);
        // Primitive fields have no writer helper here. A field header is written first, then the
        // raw value; its second argument matches the width of the value that follows, 8 before
        // writeLong and 4 before writeInt.
        long creationTimestamp = this.creationTimestamp;
        ParcelWriter.writeFieldHeader(parcel, 5, 8);
        parcel.writeLong(creationTimestamp);
        // The boolean travels as an int, so active true becomes 1 and false becomes 0.
        int activeFlag = this.active ? 1 : 0;
        ParcelWriter.writeFieldHeader(parcel, 6, 4);
        parcel.writeInt(activeFlag);
        ParcelWriter.writeString(parcel, 7, this.triggerEventName);
        ParcelWriter.writeParcelable(parcel, 8, this.triggerEvent, i);
        long triggerTimeout = this.triggerTimeout;
        ParcelWriter.writeFieldHeader(parcel, 9, 8);
        parcel.writeLong(triggerTimeout);
        ParcelWriter.writeParcelable(parcel, 10, this.timeToLive, i);
        // created is written straight from the final field, with the same 8-width header used for
        // the other longs.
        ParcelWriter.writeFieldHeader(parcel, 11, 8);
        parcel.writeLong(this.created);
        ParcelWriter.writeParcelable(parcel, 12, this.expiredEvent, i);
        // start is the position returned by beginHeader, and it closes the object only after every
        // field has been written.
        ParcelWriter.finishHeader(parcel, start);
    }

    /**
     * Stores each argument as given, with no null checks, so any reference field may be null.
     */
    public ConditionalUserProperty(String name, String origin, EventValue value, long creationTimestamp, boolean active, String triggerEventName, Event triggerEvent, long triggerTimeout, Event timeToLive, long created, Event expiredEvent) {
        this.name = name;
        this.origin = origin;
        this.value = value;
        this.creationTimestamp = creationTimestamp;
        this.active = active;
        this.triggerEventName = triggerEventName;
        this.triggerEvent = triggerEvent;
        this.triggerTimeout = triggerTimeout;
        this.timeToLive = timeToLive;
        this.created = created;
        this.expiredEvent = expiredEvent;
    }
}
