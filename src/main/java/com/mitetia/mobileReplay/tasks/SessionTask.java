package com.mitetia.mobileReplay.tasks;

import com.mitetia.mobileReplay.data.SessionRepository;
import com.mitetia.mobileReplay.http.Callback;
import com.mitetia.mobileReplay.http.FsServiceClient;
import com.google.gson.Gson;

public interface SessionTask {

  /**
   * One shared Gson instance, available to every implementation for serializing tasks.
   */
  public final static Gson gson = new Gson();

  /**
   * Executes this task, getting any necessary payload from the session repository, before
   * delegating out to the FS service client. Guarantees that callback success will only be executed
   * if the transmit results in the payload successfully getting ingested on the server.
   * @param callback The callback on success or failure of the task
   * @param serviceClient The service client to delegate out to
   * @param repository The session repository to read the payload from
   * @return nothing; implementations return null
   */
  public Void execute(Callback callback, FsServiceClient serviceClient, SessionRepository repository);
}
