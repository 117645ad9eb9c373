/*
 * Mutable bean built on BaseApiData that describes an unfinished record: a finish flag, a person
 * id, a run id and a follow relation type. toString prints all four fields for logging.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

public class UndoneModel extends BaseApiData {

  private int finish;
  /**
   * Stored as a long rather than an int, so ids beyond the int range are kept intact.
   */
  private long personId;
  private String runId;
  private int followRelationType;

  public int getFinish() {
    return finish;
  }

  public int getFollowRelationType() {
    return followRelationType;
  }

  public long getPersonId() {
    return personId;
  }

  public String getRunId() {
    return runId;
  }

  public void setFinish(int finish) {
    this.finish = finish;
  }

  public void setFollowRelationType(int followRelationType) {
    this.followRelationType = followRelationType;
  }

  public void setPersonId(long personId) {
    this.personId = personId;
  }

  public void setRunId(String runId) {
    this.runId = runId;
  }

  @Override
  public String toString() {
    // Only runId is wrapped in quotes; a null runId prints as 'null'.
    return "UndoneModel{" +
        "finish=" + finish +
        ", personId=" + personId +
        ", runId='" + runId + '\'' +
        ", followRelationType=" + followRelationType +
        '}';
  }
}
