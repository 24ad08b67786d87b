package app.snag.core.network;

/**
 * One file of a multipart request: its name and its bytes.
 */
public class FileUploadPart {
    public String fileName;
    public byte[] content;
    public String type;

    public FileUploadPart(String fileName, byte[] content) {
        // Without a type, the part is sent as image/jpeg.
        this(fileName, content, "image/jpeg");
    }

    public FileUploadPart(String fileName, byte[] content, String type) {
        this.fileName = fileName;
        this.content = content;
        this.type = type;
    }
}
