/*
 * Builds ExoPlayer instances for a URI string. Each player comes back prepared with a progressive
 * single-file source and paused, so the caller starts playback and owns the player afterwards. The
 * first method reads any URI scheme the default data source handles. The second method reads only
 * over HTTP and logs playback errors.
 */
package com.sytelor.app.charsoogh.utils;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.sytelor.app.charsoogh.R;

public class ExoPlayerUtils {

    /**
     * Creates a player with the default track selector and buffering. It loads the media at uri
     * but does not play until the caller sets play-when-ready to true. Uri.parse does no
     * validation, so a malformed string only fails later, during loading.
     */
    public ExoPlayer prepareExoPlayerFromURL(Context mContext, String uri) {
        Uri audioUri = Uri.parse(uri);
        ExoPlayer player = ExoPlayerFactory.newSimpleInstance(mContext, new DefaultTrackSelector(), new DefaultLoadControl());

        // Because this factory takes a Context, it can read file, asset and content URIs as well
        // as http ones. The null listener means no bandwidth reporting happens.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "com.example.player.android"), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(audioUri);

        player.prepare(mediaSource);
        player.setPlayWhenReady(false);

        return player;
    }

    public ExoPlayer prepareExoPlayerForVideoUrl(Context mContext, String uri) {
        Uri videoUrl = Uri.parse(uri);

        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(mContext, new DefaultTrackSelector(), new DefaultLoadControl());
        // The final true lets redirects cross between http and https. Default connect and read
        // timeouts apply.
        DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(mContext, mContext.getString(R.string.app_name)), null,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);

        ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);

        player.prepare(mediaSourceFactory.createMediaSource(videoUrl));

        player.setPlayWhenReady(false);
        // Playback errors are only printed to the log and are never reported back to the caller.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException e) {
                e.printStackTrace();
            }
        });

        return player;
    }
}
