/*
 * A queue job that removes one stored image: execute passes the inherited group and session ids
 * and the image name to the repository's deleteImage. The description shows only the image name,
 * not the group or session it belongs to.
 */
package com.mitetia.mobileReplay.jobQueue;

import android.app.Application;

import com.mitetia.mobileReplay.data.SessionRepository;

public class DeleteImageJob extends AbstractQueueableSessionJob{

    private String imageName;

    public DeleteImageJob(String groupId, String sessionId, String imageName) {
        super(groupId, sessionId);
        this.imageName = imageName;
    }

    /**
     * Leaves imageName null until setImageName is called; execute passes whatever the field holds
     * to the repository, null included.
     */
    public DeleteImageJob(){
        super();
    }

    @Override
    public void execute(Application application, SessionRepository sessionRepository) {
        sessionRepository.deleteImage(groupId, sessionId, imageName);
    }

    @Override
    public String getShortDescription() {
        return "Delete image";
    }

    @Override
    public String getDescription() {
        return String.format("[imageName => %s]", imageName);
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

}
