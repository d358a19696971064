/*
 * Turns a screenshot into replay data by comparing it with a base image and storing only the
 * changed regions. executeDiff loads the job-queue event file, loads both bitmaps, asks
 * ImageDiffer for differing rectangles, saves each crop as timestamp_index.jpg, appends a DiffSet
 * to the session's diff-set list and adds an image event stamped with the screenshot's timestamp.
 * Without a base image name it stores the whole comparand as one full-screen diff instead. The
 * event file is written back at the end of every normal run, even when nothing was added.
 */
package com.mitetia.mobileReplay.jobQueue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.mitetia.mobileReplay.data.SessionRepository;
import com.mitetia.mobileReplay.domain.DiffSet;
import com.mitetia.mobileReplay.domain.ImageDiff;
import com.mitetia.mobileReplay.domain.ImageEventData;
import com.mitetia.mobileReplay.domain.SessionEvent;
import com.mitetia.mobileReplay.domain.SessionEvents;
import com.mitetia.mobileReplay.imageDiff.ImageDiffer;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageDiffJob extends AbstractQueueableSessionJob{

    private String baseImageName;
    private String comparandImageName;
    /**
     * Copied unchanged into each DiffSet; the job never scales the bitmaps itself.
     */
    private float scaleFactor;
    /**
     * Passed straight to the ImageDiffer constructor along with regionSize.
     */
    private int diffTolerance;
    private int regionSize;

    /**
     * Rebuilt at the start of every executeDiff from the current tolerance and region size, so
     * setter changes apply on the next run.
     */
    private ImageDiffer differ;

    public ImageDiffJob(String groupId, String sessionId, String baseImageName, String comparandImageName, float scaleFactor, int diffTolerance, int regionSize){
        super(groupId, sessionId);
        this.baseImageName = baseImageName;
        this.comparandImageName = comparandImageName;
        this.scaleFactor = scaleFactor;
        this.diffTolerance = diffTolerance;
        this.regionSize = regionSize;
    }

    /**
     * Leaves both image names null, in which case executeDiff adds nothing and only rewrites the
     * event file; scaleFactor, diffTolerance and regionSize stay zero until set.
     */
    public ImageDiffJob(){
        super();
    }

    public String getBaseImageName() {
        return baseImageName;
    }

    public void setBaseImageName(String baseImageName) {
        this.baseImageName = baseImageName;
    }

    public String getComparandImageName() {
        return comparandImageName;
    }

    public void setComparandImageName(String comparandImageName) {
        this.comparandImageName = comparandImageName;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void execute(Application application, SessionRepository sessionRepository) {
        executeDiff(sessionRepository);
    }

    @Override
    public String getShortDescription() {
        return "Image diff";
    }

    @Override
    public String getDescription() {
        return String.format("[baseImageName => %s, comparandImageName => %s]", baseImageName, comparandImageName);
    }

    public int getDiffTolerance() {
        return diffTolerance;
    }

    public void setDiffTolerance(int diffTolerance) {
        this.diffTolerance = diffTolerance;
    }

    public int getRegionSize() {
        return regionSize;
    }

    public void setRegionSize(int regionSize) {
        this.regionSize = regionSize;
    }

    private void executeDiff(SessionRepository sessionRepository) {
        differ = new ImageDiffer(diffTolerance, regionSize);
        Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.JOB_QUEUE, String.format("Executing diff on %s and %s. Region size = %d", baseImageName, comparandImageName, regionSize));
        // Loaded before any image work so new image events can be appended to it and the whole set
        // persisted at the end.
        SessionEvents sessionEvents = sessionRepository.retrieveSessionEvents(groupId, sessionId, "jobQueueEvents.json");
        if (baseImageName != null && comparandImageName != null){
            Bitmap base;
            base = sessionRepository.retrieveImage(groupId, sessionId, baseImageName);
            Bitmap comparand = sessionRepository.retrieveImage(groupId, sessionId, comparandImageName);

            // The timestamp comes from the comparand's file name, e.g. 12345.jpg gives 12345; any
            // other shape gives -1.
            long timestamp = getTimeStamp(comparandImageName);

            // A diff needs both images; if either failed to load, only warnings are logged and no
            // diff set or event is recorded.
            if (base != null && comparand != null){
                DiffSet diffSet = new DiffSet();
                diffSet.setScaleFactor(scaleFactor);
                // Width and height describe the comparand, the frame the crops are cut from.
                diffSet.setWidth(comparand.getWidth());
                diffSet.setHeight(comparand.getHeight());
                diffSet.setTimestamp(timestamp);
                diffSet.setFullScreen(false);

                // ii numbers crops in the order the differ returns them, giving files such as
                // 12345_0.jpg, 12345_1.jpg.
                int ii = 0;
                Rect[] diffRegions = differ.diff(base, comparand);
                Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.JOB_QUEUE, String.format("%d diffs identified", diffRegions.length));
                for (Rect region : diffRegions) {
                    // Bitmap.createBitmap requires each region to lie inside the comparand's
                    // bounds and throws IllegalArgumentException otherwise.
                    Bitmap croppedBitmap = Bitmap.createBitmap(comparand, region.left, region.top, region.width(), region.height());
                    String imageName = String.format("%d_%d", timestamp, ii);
                    String imageFileName = String.format("%s.jpg", imageName);
                    sessionRepository.saveImage(groupId, sessionId, croppedBitmap, imageFileName);

                    ImageDiff imageDiff = new ImageDiff(imageName, region.left, region.top, region.width(), region.height());
                    diffSet.addDiff(imageDiff);
                    ii++;
                }
                // With no changed regions nothing is recorded for this frame: no crops, no diff
                // set and no event.
                if (diffRegions.length > 0) {
                    // The diff-set list must already exist; a null result is only logged, leaving
                    // the crops saved above on disk with no diff set or event referring to them.
                    List<DiffSet> diffSets = sessionRepository.retrieveDiffSets(groupId, sessionId);
                    if (diffSets == null) {
                        Logging.foreSeeLog(Logging.LogLevel.WARN, LogTags.JOB_QUEUE, "Diff sets not found.");
                    } else {
                        diffSets.add(diffSet);
                        sessionRepository.persistDiffSets(groupId, sessionId, diffSets);

                        ImageEventData imageEventData = new ImageEventData();
                        SessionEvent<ImageEventData> sessionEvent = new SessionEvent<>(imageEventData, timestamp);
                        sessionEvents.getEvents(groupId, sessionId).add(sessionEvent);
                    }
                }
            } else {
                if (base == null) {
                    Logging.foreSeeLog(Logging.LogLevel.WARN, LogTags.JOB_QUEUE, String.format("Couldn't load %s", baseImageName));
                }
                if (comparand == null) {
                    Logging.foreSeeLog(Logging.LogLevel.WARN, LogTags.JOB_QUEUE, String.format("Couldn't load %s", comparandImageName));
                }
            }
        } else if (comparandImageName != null){
            Bitmap comparand = sessionRepository.retrieveImage(groupId, sessionId, comparandImageName);
            long timestamp = getTimeStamp(comparandImageName);

            if (comparand != null) {
                // Saved under index 0, e.g. 12345.jpg becomes 12345_0.jpg, with one diff covering
                // the image from 0,0 to its full width and height.
                String imageName = String.format("%d_%d", timestamp, 0);
                String imageFileName = String.format("%s.jpg", imageName);
                sessionRepository.saveImage(groupId, sessionId, comparand, imageFileName);
                ImageDiff imageDiff = new ImageDiff(imageName, 0, 0, comparand.getWidth(), comparand.getHeight());
                // As in the diff branch, without an existing diff-set list no event is added.
                List<DiffSet> diffSets = sessionRepository.retrieveDiffSets(groupId, sessionId);

                DiffSet diffSet = new DiffSet();
                diffSet.setScaleFactor(scaleFactor);
                diffSet.setWidth(comparand.getWidth());
                diffSet.setHeight(comparand.getHeight());
                diffSet.setTimestamp(timestamp);
                // Marks the set as a complete frame, unlike the cropped sets built in the diff
                // branch.
                diffSet.setFullScreen(true);
                diffSet.addDiff(imageDiff);

                if (diffSets == null) {
                    Logging.foreSeeLog(Logging.LogLevel.WARN, LogTags.JOB_QUEUE, "Diff sets not found.");
                } else {
                    diffSets.add(diffSet);
                    sessionRepository.persistDiffSets(groupId, sessionId, diffSets);

                    ImageEventData imageEventData = new ImageEventData();
                    SessionEvent<ImageEventData> sessionEvent = new SessionEvent<>(imageEventData, timestamp);
                    sessionEvents.getEvents(groupId, sessionId).add(sessionEvent);
                }
            }
        }
        // Runs on every path that returns normally, so the event file is rewritten even when no
        // event was added.
        sessionRepository.persistSessionEvents(groupId, sessionId, "jobQueueEvents.json", sessionEvents);
    }

    /**
     * Returns the leading digits of a name like 12345.jpg; find() runs first, but matches() tests
     * the whole name again, so a name with any prefix or suffix, such as img_12345.jpg, yields -1.
     * A bare .jpg matches with an empty digit group, and Long.valueOf then throws
     * NumberFormatException, as it does for a digit run too long for a long.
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
