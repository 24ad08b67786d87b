package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class VersionRegistry {
    public final String versionList;
    public final TypedHolder store;

    public VersionRegistry(Set<LibraryVersion> versions, TypedHolder holder) {
        // Joined once at construction, so later changes to the versions set are not reflected in
        // versionList.
        this.versionList = joinVersions(versions);
        this.store = holder;
    }

    /**
     * Writes each entry as name/version, separated by single spaces in iterator order. For
     * example, entries (a, 1) and (b, 2) give "a/1 b/2". An empty set gives "".
     */
    public static String joinVersions(Set<LibraryVersion> versions) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = versions.iterator();

        while(iterator.hasNext()) {
            LibraryVersion entry = (LibraryVersion)iterator.next();
            builder.append(entry.libraryName);
            builder.append('/');
            builder.append(entry.version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    public final String describe() {
        TypedHolder holder = this.store;
        Set registered;
        // holder.value must be a HashSet and is locked on itself. It is copied once under the lock,
        // so the emptiness check and the join see the same entries.
        synchronized((HashSet) holder.value){ registered = Collections.unmodifiableSet(new HashSet((HashSet)holder.value));}

        if (registered.isEmpty()) {
            return this.versionList;
        }
        // For example, "a/1" plus registered "b/2" gives "a/1 b/2". With no registered entries
        // there is no trailing space.
        return this.versionList + ' ' + joinVersions(registered);

    }
}
