package snagging.app.common.actions;

import com.lorvarel.Snaggingapplication.CustomClasses.ShowImageLayoutActivity;

import java.io.File;

/**
 * Run when the edited photo is sent: the edited image is saved as a new file, so the photo it
 * was made from (the path the editor was opened with) is deleted.
 */
public class SendCommentTask implements Runnable {

    public final String photoPath;

    public SendCommentTask(ShowImageLayoutActivity target) {
        // The path is taken when the task is created, so a later change to imagePath does not
        // change which file is deleted.
        this.photoPath = target.imagePath;
    }

    @Override
    public void run() {
        // A null or blank path deletes nothing. The result of delete is ignored, so a file that is
        // already gone is not an error.
        if (photoPath != null && !photoPath.trim().isEmpty()) {
            new File(photoPath).delete();
        }
    }
}
