/*
 * Immutable pair of library name and version with value equality, used as the elements that
 * version sets join into name/version strings.
 */
package app.version;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // Only version is checked here; libraryName is stored as given, and equals and hashCode
        // call methods on it.
        if (version != null) {
            this.version = version;
        } else {
            throw new NullPointerException("Null version");
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion)obj;
            String otherName = other.libraryName;
            return this.libraryName.equals(otherName) && this.version.equals(other.version);
        } else {
            return false;
        }
    }

    public int hashCode() {
        int nameHash = this.libraryName.hashCode();
        int versionHash = this.version.hashCode();
        // The name hash is XORed with 1000003, multiplied by 1000003, then XORed with the version
        // hash, so equal pairs always give equal hashes.
        return (nameHash ^ 1000003) * 1000003 ^ versionHash;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("LibraryVersion{libraryName=");
        builder.append(this.libraryName);
        builder.append(", version=");
        return builder.append(this.version).append("}").toString();
    }
}
