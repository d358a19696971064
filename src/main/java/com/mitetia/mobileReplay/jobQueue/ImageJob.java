/*
 * Stores one screenshot as a complete frame without diffing: execute loads the job-queue event
 * file and the named bitmap, saves the bitmap again as timestamp_0.jpg, appends a full-screen
 * DiffSet holding a single diff that covers the whole image, and adds an image event stamped with
 * the name's timestamp. If the bitmap cannot be loaded it only logs, and the event file is still
 * persisted unchanged. The steps match the no-base branch of ImageDiffJob.
 */
package com.mitetia.mobileReplay.jobQueue;

import android.app.Application;
import android.graphics.Bitmap;

import com.mitetia.mobileReplay.data.SessionRepository;
import com.mitetia.mobileReplay.domain.DiffSet;
import com.mitetia.mobileReplay.domain.ImageDiff;
import com.mitetia.mobileReplay.domain.ImageEventData;
import com.mitetia.mobileReplay.domain.SessionEvent;
import com.mitetia.mobileReplay.domain.SessionEvents;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageJob extends AbstractQueueableSessionJob{

    private String imageName;
    private float scaleFactor;

    public ImageJob(String groupId, String sessionId, String imageName, float scaleFactor){
        super(groupId, sessionId);
        this.imageName = imageName;
        this.scaleFactor = scaleFactor;
    }

    public ImageJob(){
        super();
    }

    @Override
    public String getDescription() {
        // %f prints the scale with six decimals in the default locale, e.g. 0.5 as 0.500000.
        return String.format("[imageName => %s, scaleFactor => %f]", imageName, scaleFactor);
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void execute(Application application, SessionRepository sessionRepository) {
        SessionEvents sessionEvents = sessionRepository.retrieveSessionEvents(groupId, sessionId, "jobQueueEvents.json");
        Bitmap bitmap = sessionRepository.retrieveImage(groupId, sessionId, imageName);
        // Computed before the null check, so it runs even for a missing image; a name that is not
        // digits followed by .jpg gives -1.
        long timestamp = getTimeStamp(imageName);
        if (bitmap != null) {
            DiffSet diffSet = new DiffSet();
            diffSet.setScaleFactor(scaleFactor);
            diffSet.setWidth(bitmap.getWidth());
            diffSet.setHeight(bitmap.getHeight());
            diffSet.setTimestamp(timestamp);
            diffSet.setFullScreen(true);

            // Index is 0 because the whole image is the only diff, e.g. 12345.jpg is saved again
            // as 12345_0.jpg.
            String name = String.format("%d_%d", timestamp, 0);
            String fileName = String.format("%s.jpg", name);
            sessionRepository.saveImage(groupId, sessionId, bitmap, fileName);
            Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.JOB_QUEUE, String.format("Saved single image: %s.", fileName));
            ImageDiff imageDiff = new ImageDiff(name, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            diffSet.addDiff(imageDiff);

            // The list is used directly here: a null return throws NullPointerException, leaving
            // the saved image on disk and the event file unwritten.
            List<DiffSet> diffSets = sessionRepository.retrieveDiffSets(groupId, sessionId);
            diffSets.add(diffSet);
            sessionRepository.persistDiffSets(groupId, sessionId, diffSets);

            ImageEventData imageEventData = new ImageEventData();
            SessionEvent<ImageEventData> sessionEvent = new SessionEvent<>(imageEventData, timestamp);
            sessionEvents.getEvents(groupId, sessionId).add(sessionEvent);
        } else {
            Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.JOB_QUEUE, String.format("Image %s not found in %s/%s", imageName, groupId, sessionId));
        }
        // Reached on both branches, so a missing image still rewrites the event file unchanged.
        sessionRepository.persistSessionEvents(groupId, sessionId, "jobQueueEvents.json", sessionEvents);

    }

    @Override
    public String getShortDescription() {
        return "Image job";
    }

    /**
     * Same parsing as in ImageDiffJob: only a name made entirely of digits followed by .jpg yields
     * a number, e.g. 12345.jpg gives 12345; other names give -1, while .jpg alone or an overlong
     * digit run throws NumberFormatException.
     */
    private static long getTimeStamp(String fileName){
        Pattern pattern = Pattern.compile("([\\d]*)(.jpg)");
        Matcher matcher = pattern.matcher(fileName);
        matcher.find();

        long timeStamp;
        if (matcher.matches() && matcher.groupCount() > 0) {
            String captured = matcher.group(1);
            timeStamp = Long.valueOf(captured);
        } else {
            timeStamp = -1;
        }
        return timeStamp;
    }

}
