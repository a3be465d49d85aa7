package com.cyvotia.remote;

import android.os.Binder;

/**
 * The client's callback binder, registered with the audio service.
 */
public abstract class AudioCallbackStub extends Binder implements IAudioCallback {
}
