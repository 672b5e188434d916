package com.teltevio.yts;

import com.teltevio.yts.stubs.Host;
import com.teltevio.yts.stubs.MovieApiServer;

import org.junit.After;
import org.junit.Before;

/** Runs each test against its own movie API stand-in, with Settings pointed at it. */
public abstract class StandInApi {
    protected MovieApiServer api;

    @Before
    public void startApi() throws Exception {
        api = Host.startApi();
    }

    @After
    public void stopApi() {
        api.stop();
    }
}
