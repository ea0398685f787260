package com.zenderia.app.bidrush.interfaces.AuctionsWorkers;

import java.lang.annotation.Documented;

/**
 * Authoring record put on the auction worker tasks and their interfaces.
 */
@Documented
public @interface ClassPreamble {
    String author();

    String date();

    int currentRevision();

    String lastModified();

    String lastModifiedBy();

    String[] reviewers();
}
