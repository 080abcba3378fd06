/*
 * A Timber tree that writes only warning, error and assert messages, sending warnings and errors
 * straight to Android's log and assert messages back through Timber.e. Messages of 4000 characters
 * or more go out in pieces of at most 4000 characters, cut at line breaks where possible.
 */
package co.zalmera.pro;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class LogTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        } else if (priority == Log.WARN || priority == Log.ERROR || priority == Log.ASSERT) {
            if (message.length() < 4000) {
                if (priority != Log.ASSERT) {
                    Log.println(priority, tag, message);
                } else {
                    Timber.e(tag, message);
                }
            } else {
                // Split long messages into chunks of at most 4000 characters, preferring line breaks
                int messageLength = message.length();
                int i = 0;
                // Example: a 9000-character message with no newline gives chunks 0-4000, 4000-8000
                // and 8000-9000, then i becomes 9001 and the loop ends. Each newline character
                // itself is skipped and never printed.
                while (i < messageLength) {
                    int newLineIndex = message.indexOf('\n', i);
                    if (newLineIndex == -1) {
                        newLineIndex = messageLength;
                    }
                    while (true) {
                        int textChunkEndIndex = Math.min(newLineIndex, i + 4000);
                        String textChunk = message.substring(i, textChunkEndIndex);
                        if (priority != Log.ASSERT) {
                            Log.println(priority, tag, textChunk);
                        } else {
                            Timber.e(tag, textChunk);
                        }
                        if (textChunkEndIndex < newLineIndex) {
                            i = textChunkEndIndex;
                        } else {
                            i = textChunkEndIndex + 1;
                            break;
                        }
                    }
                }
            }
        }
    }
}
