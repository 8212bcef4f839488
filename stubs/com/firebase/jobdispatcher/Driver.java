// Stand-in for the job dispatcher's driver: what runs a scheduled job.
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);
}
