/*
 * Shows one media module as a three-column grid of thumbnails under a spacer header. Tapping a
 * cell opens an image viewer, an audio player or a video player, depending on the item's type.
 * onCreate sizes thumbnails from the screen width. onViewCreated then finds the module from the
 * "ModuleId" argument and fills mediaGroup with a fixed item list chosen by module name.
 * onActivityCreated wires the grid, swipe refresh, ad and adapter to that group, so it depends on
 * both earlier steps having run. Grid motion events hide or show the activity's header, and a
 * scroll listener allows pull-to-refresh only at the very top.
 */
package com.wellaren.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellaren.activity.ExoMediaPlayerActivity;
import com.wellaren.activity.FragmentListener;
import com.wellaren.activity.ImageViewerActivity;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.MediaPlayerActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.context.ImageConstants;
import com.wellaren.data.Module;
import com.wellaren.entity.media.MediaGroup;
import com.wellaren.entity.media.MediaItem;
import com.wellaren.helper.AdHelper;
import com.wellaren.helper.ThemeHelper;
import com.wellaren.util.DimenUtils;
import com.wellaren.util.ErrorLogger;
import com.wellaren.util.ImageUrlUtils;
import com.wellaren.view.MultiSwipeRefreshLayout;
import com.wellaren.view.ObservableHeaderGridView;
import com.wellaren.view.observablescrollview.ObservableScrollViewCallbacks;
import com.wellaren.view.observablescrollview.ScrollState;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.soltrans.track.R;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

/**
 * The fragment is its own refresh listener, fragment listener and grid scroll callback. Its state
 * is built across onCreate, onViewCreated and onActivityCreated, in that order, and later
 * callbacks assume all three have completed.
 */
public final class MediaListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FragmentListener, ObservableScrollViewCallbacks {
    /**
     * Package-private and null until onActivityCreated looks it up. It holds the spacer header, so
     * its item positions start after the header row.
     */
    ObservableHeaderGridView gridView;
    /**
     * Cast from the host activity's application context in onCreate. It supplies the data manager,
     * theme config, analytics, shared media player and list state used below.
     */
    protected ApplicationContext appContext;
    private AdHelper adHelper;
    private ViewGroup adContainer;
    /**
     * Assigned in onAttach from the host activity. Nothing else in this class reads it.
     */
    private MediaListListener listener;
    private ErrorView errorView;
    private MultiSwipeRefreshLayout swipeRefresh;
    /**
     * Stays -1 until onActivityCreated records the current orientation, and onConfigurationChanged
     * keeps it up to date afterwards.
     */
    private int orientation = -1;
    /**
     * Created with the fragment, so it posts to the thread that built the fragment. onRefresh uses
     * it to stop the spinner after a delay.
     */
    final Handler handler = new Handler();
    private Module module;
    /**
     * Restored from saved state in onActivityCreated and written back in onSaveInstanceState. The
     * defaults are false for scroll and true for fling.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    /**
     * Points at the same list as mediaGroup.items, so the click listener and the adapter index the
     * same items.
     */
    private ArrayList<MediaItem> items;
    /**
     * Shown instead of a thumbnail when an item has no http URL or when building its image request
     * throws.
     */
    protected static final Uri placeholderUri = Uri.parse("assets://html/pixel.png");
    /**
     * Built in onViewCreated only when the module name exactly matches one of the three handled
     * names. Otherwise it stays null, and onActivityCreated's first use of it throws into that
     * method's catch block, leaving the grid without an adapter.
     */
    private MediaGroup mediaGroup;
    private MediaGridAdapter adapter;
    private MainActivity activity;
    /**
     * Set once in onCreate from the screen width and applied to both image requests for every cell
     * in MediaGridAdapter.
     */
    private com.facebook.imagepipeline.common.e thumbSize;
    /**
     * Spacer added as the grid's header so the first row starts below the action bar.
     * onConfigurationChanged resizes it.
     */
    private View headerView;
    /**
     * Read from the fragment arguments under "ModuleId". getLong yields 0 when the key is absent.
     */
    private long moduleId;
    /**
     * Empty marker interface; onAttach requires the host activity to implement it.
     */
    public interface MediaListListener {
    }

    /**
     * The host must be a MainActivity, because the cast below throws for any other activity. With
     * a CARD_MAGAZINE layout each thumbnail is sized as a full-width square, otherwise as a third
     * of the width to match the three grid columns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (ApplicationContext) getActivity().getApplicationContext();
        activity = (MainActivity) getActivity();
        setHasOptionsMenu(true);

        // Display metrics give the width in the current orientation, so rotating the device
        // changes the thumbnail size only when the fragment is created again.
        Display display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        // Each level is null-checked first, so a missing layout state or layout falls through to
        // the third-width branch instead of throwing.
        if ((appContext.layoutState.current != null) && (appContext.layoutState.current.getLayout() != null) && appContext.layoutState.current.getLayout().equals("CARD_MAGAZINE")) {
            // For a 1080 px wide screen this requests 1080 x 1080.
            thumbSize = new com.facebook.imagepipeline.common.e(width, width);
        } else {
            // Integer division drops the remainder: 1080 gives 360 x 360, and 1000 gives 333 x
            // 333.
            thumbSize = new com.facebook.imagepipeline.common.e(width / 3, width / 3);
        }
    }
    /**
     * Inflating with a null root means the layout's own root layout attributes are not resolved
     * against the container. The fragment manager attaches the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
//        Inflate the layout for this fragment
        return inflater.inflate(R.layout.media,null);
    }
    /**
     * Sets the action bar title to the module's name, then builds mediaGroup from the fixed lists
     * below. The three if blocks compare against distinct literals, so at most one runs. If none
     * matches, mediaGroup keeps its previous value.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        moduleId = getArguments().getLong("ModuleId");

        module = appContext.dataManager.getModuleById(moduleId);
        activity.getSupportActionBar().setTitle(module.getName());
        // Gallery items carry only a thumbnail URL, a title and the type "image". When one is
        // tapped, the click handler passes every top-level thumbnail URL to the image viewer.
        if (module.getName().equals("Image Gallery")){
            MediaGroup mg = new MediaGroup();
            mg.name = "Audio";

            // Top-level items receive null here, whereas child items further down receive their
            // parent item.
            MediaItem mi = new MediaItem(null);
            mi.thumbnailUrl = "http://webneel.com/sites/default/files/images/project/best-portrait-photography-regina-pagles%20(10).jpg";
            // The type string drives the click dispatch in onActivityCreated, so it must be
            // exactly "image", "audio" or "video" to do anything.
            mi.title = "Hourly News";mi.type = "image";
            mg.addItem(mi);

            MediaItem mi2 = new MediaItem(null);
            mi2.thumbnailUrl = "http://tickabout.com/wp-content/uploads/2018/04/expert-photographers-share-their-best-portrait-photography-tips-1523519355lc84p.jpg";
            mi2.title = "Hourly News";mi2.type = "image";
            mg.addItem(mi2);

            MediaItem mi3 = new MediaItem(null);
            mi3.thumbnailUrl = "https://1x.com/quickimg/52d8d8f5ba3c4172b91c011de399cfb9.jpg";
            mi3.title = "Hourly News";mi3.type = "image";
            mg.addItem(mi3);

            MediaItem mi4 = new MediaItem(null);
            mi4.thumbnailUrl = "http://webneel.com/daily/sites/default/files/images/daily/06-2013/10-best-portrait-photography.jpg";
            mi4.title = "Hourly News";mi4.type = "image";
            mg.addItem(mi4);

            MediaItem mi5 = new MediaItem(null);
            mi5.thumbnailUrl = "https://static.boredpanda.com/blog/wp-content/uploads/2014/12/Top-10-photographers-for-travel-portraits__700.png";
            mi5.title = "Hourly News";mi5.type = "image";
            mg.addItem(mi5);

            MediaItem mi6 = new MediaItem(null);
            mi6.thumbnailUrl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTS50Cd0X2mgB0YuLNT6_oOfKzOOH539TokUF1eMqgSHePAZM4p";
            mi6.title = "Hourly News";mi6.type = "image";
            mg.addItem(mi6);

            MediaItem mi7 = new MediaItem(null);
            mi7.thumbnailUrl = "http://www.new2apps.com/wp-content/uploads/2015/07/08.jpg";
            mi7.title = "Hourly News";mi7.type = "image";
            mg.addItem(mi7);

            MediaItem mi8 = new MediaItem(null);
            mi8.thumbnailUrl = "https://i.ytimg.com/vi/z4vtAuumZn8/maxresdefault.jpg";
            mi8.title = "Hourly News";mi8.type = "image";
            mg.addItem(mi8);

            MediaItem mi9 = new MediaItem(null);
            mi9.thumbnailUrl = "https://iso.500px.com/wp-content/uploads/2016/03/stock-photo-141092249-1500x1000.jpg";
            mi9.title = "Hourly News";mi9.type = "image";
            mg.addItem(mi9);

            MediaItem mi10 = new MediaItem(null);
            mi10.thumbnailUrl = "http://resourcemagonline.com/wp-content/uploads/2015/06/Rehann.jpg";
            mi10.title = "Hourly News";mi10.type = "image";
            mg.addItem(mi10);

            MediaItem mi11 = new MediaItem(null);
            mi11.thumbnailUrl = "http://static1.squarespace.com/static/5079ad55e4b0954f51d15963/5079b398e4b050943a80e2a7/5079b39be4b050943a80ea3b/1350320367139/?format=1000w";
            mi11.title = "Hourly News";mi11.type = "image";
            mg.addItem(mi11);

            // The same pattern continues. The grid shows items in insertion order, and the
            // viewer's selected index follows that order.
            MediaItem item12 = new MediaItem(null);
            item12.thumbnailUrl = "https://i.pinimg.com/originals/41/7a/f2/417af249516a182cec4b6c098b09fa86.jpg";
            item12.title = "Hourly News";item12.type = "image";
            mg.addItem(item12);

            MediaItem item13 = new MediaItem(null);
            item13.thumbnailUrl = "http://static.hdw.eweb4.com/media/wallpapers_1920x1080/girls/1/1/beautiful-portrait-girl-hd-wallpaper-1920x1080-1966.jpg";
            item13.title = "Hourly News";item13.type = "image";
            mg.addItem(item13);

            MediaItem item14 = new MediaItem(null);
            item14.thumbnailUrl = "https://iso.500px.com/wp-content/uploads/2016/03/stock-photo-141092249.jpg";
            item14.title = "Hourly News";item14.type = "image";
            mg.addItem(item14);

            MediaItem item15 = new MediaItem(null);
            item15.thumbnailUrl = "https://iso.500px.com/wp-content/uploads/2014/04/5-1-1170x1000.jpg";
            item15.title = "Hourly News";item15.type = "image";
            mg.addItem(item15);

            MediaItem item16 = new MediaItem(null);
            item16.thumbnailUrl = "https://photogrist.com/wp-content/uploads/2017/02/Andre-Nguyen.jpg";
            item16.title = "Hourly News";item16.type = "image";
            mg.addItem(item16);

            MediaItem item17 = new MediaItem(null);
            item17.thumbnailUrl = "https://media.istockphoto.com/photos/studio-shot-of-young-beautiful-woman-picture-id481722176?k=6&m=481722176&s=612x612&w=0&h=4zkClqK5V_lQWsAUe0qyVzIWItJDHXjmJj2WUcigqVo=";
            item17.title = "Hourly News";item17.type = "image";
            mg.addItem(item17);

            MediaItem item18 = new MediaItem(null);
            item18.thumbnailUrl = "https://i.pinimg.com/originals/a3/85/45/a385459805c893c0f368c6e1b5977611.jpg";
            item18.title = "Hourly News";item18.type = "image";
            mg.addItem(item18);

            MediaItem item19 = new MediaItem(null);
            item19.thumbnailUrl = "https://iso.500px.com/wp-content/uploads/2016/02/stock-photo-140593379-1500x1000.jpg";
            item19.title = "Hourly News";item19.type = "image";
            mg.addItem(item19);

            MediaItem item20 = new MediaItem(null);
            item20.thumbnailUrl = "https://i.ytimg.com/vi/rFu4UOfcC2A/maxresdefault.jpg";
            item20.title = "Hourly News";item20.type = "image";
            mg.addItem(item20);



            // From here on, titles differ per item, and each one appears under its cell through
            // bindTitle.
            MediaItem item21 = new MediaItem(null);
            item21.thumbnailUrl = "https://iso.500px.com/wp-content/uploads/2015/01/sam1_cover.jpg";
            item21.title = "Sam Cover";item21.type = "image";
            mg.addItem(item21);

            MediaItem item22 = new MediaItem(null);
            item22.thumbnailUrl = "https://s-media-cache-ak0.pinimg.com/736x/ee/bb/50/eebb5059803dbddbe56a199309109b70--marc-hayden-california-dreamin.jpg";
            item22.title = "Marc Hayden California Dreaming";item22.type = "image";
            mg.addItem(item22);

            // Children are attached to item22 and never added to mg, so they get no grid cell and
            // are not part of the viewer's link list.
            MediaItem thumbItem1 = new MediaItem(item22);
            thumbItem1.thumbnailUrl = "https://s-media-cache-ak0.pinimg.com/736x/ee/bb/50/eebb5059803dbddbe56a199309109b70--marc-hayden-california-dreamin.jpg";
            thumbItem1.title = "Marc Hayden California Dreaming";thumbItem1.type = "image";
            // Adding the child only after its fields are set keeps item22's child list holding
            // fully populated items.
            item22.addChild(thumbItem1);

            MediaItem thumbItem2 = new MediaItem(item22);
            thumbItem2.thumbnailUrl = "https://s-media-cache-ak0.pinimg.com/736x/ee/bb/50/eebb5059803dbddbe56a199309109b70--marc-hayden-california-dreamin.jpg";
            thumbItem2.title = "Marc Hayden California Dreaming";thumbItem2.type = "image";
            item22.addChild(thumbItem2);

            MediaItem item23 = new MediaItem(null);
            item23.thumbnailUrl = "https://iso.500px.com/wp-content/uploads/2015/09/freckles_cover.jpeg";
            item23.title = "Frecles Cover";item23.type = "image";
            mg.addItem(item23);

            MediaItem item24 = new MediaItem(null);
            item24.thumbnailUrl = "https://iso.500px.com/wp-content/uploads/2015/09/popular17_cover.jpeg";
            item24.title = "Popular Cover";item24.type = "image";
            mg.addItem(item24);

            MediaItem item25 = new MediaItem(null);
            item25.thumbnailUrl = "http://www.tokkoro.com/picsup/1165657-anastasia-shcheglova.jpg";
            item25.title = "Anastasia Shcheglova";item25.type = "image";
            mg.addItem(item25);

            MediaItem item26 = new MediaItem(null);
            item26.thumbnailUrl = "https://iso.500px.com/wp-content/uploads/2017/05/Agata-Serge-Bokeh-500px-Class-166113405.jpg";
            item26.title = "Learn \"How to Bokeh\" with Agata Serge";item26.type = "image";
            mg.addItem(item26);

            MediaItem item27 = new MediaItem(null);
            item27.thumbnailUrl = "https://iso.500px.com/wp-content/uploads/2015/05/dani_cover.jpeg";
            item27.title = "Dani Diamond";item27.type = "image";
            mg.addItem(item27);





            Gson gson = new Gson();
            gson.toJson(mg);
            // The whole group replaces mediaGroup, and onActivityCreated later hands its items
            // list directly to the adapter.
            mediaGroup = mg;
        }


//         hourly news
        if (module.getName().equals("Audio Streaming")){
            MediaGroup mg = new MediaGroup();
            mg.name = "Audio";

            MediaItem mi = new MediaItem(null);
            mi.thumbnailUrl = "https://yt3.ggpht.com/a-/ACSszfEbrB5DBpoGWTVz9PZLltebghD683Y1DmcTGQ=s900-mo-c-c0xffffffff-rj-k-no";
            // siteUrl is stored on the item, but nothing in this class reads it.
            mi.siteUrl = "http://podcast.cbc.ca";
            mi.mediaUrl = "http://podcast.cbc.ca/mp3/hourlynews.mp3";
            mi.title = "CBC Hourly News";mi.type = "audio";
            mg.addItem(mi);

            // comedy
            MediaItem mi2 = new MediaItem(null);
            mi2.thumbnailUrl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRVhoUBfve01Kp4mkiY_K_xMFlKhwUSnjpn3-hTAoaxe0LvpydZ";
            mi2.siteUrl = "http://podcast.cbc.ca";
            mi2.mediaUrl = "http://streams.blindy.tv:8000/comedy.mp3";
            mi2.title = "Comedy";mi2.type = "audio";
            mg.addItem(mi2);
            Gson gson = new Gson();
            gson.toJson(mg);
            mediaGroup = mg;
        }

//         movies & tv
        if (module.getName().equals("Movie & TV")){
            MediaGroup mg = new MediaGroup();
            mg.name = "Audio";

            MediaItem mi = new MediaItem(null);
            mi.thumbnailUrl = "https://trailers.apple.com/ca/universal/the-grinch/images/thumbnail_source_6859.jpg";
            mi.siteUrl = "http://podcast.cbc.ca";
            mi.mediaUrl = "http://trailers.apple.com/movies/universal/the-grinch/the-grinch-trailer-2_h720p.mov";
            mi.title = "The Grinch Trailer";mi.type = "video";
            mg.addItem(mi);

            MediaItem mi2 = new MediaItem(null);
            mi2.thumbnailUrl = "http://oyster.ignimgs.com/wordpress/stg.ign.com/2018/04/incredibles.jpg";
            mi2.siteUrl = "http://podcast.cbc.ca";
            mi2.mediaUrl = "http://movietrailers.apple.com/movies/pixar/incredibles-2/incredibles-2-trailer-2_h720p.mov";
            mi2.title = "Incredibles 2";mi2.type = "video";
            mg.addItem(mi2);

            MediaItem mi3 = new MediaItem(null);
            mi3.thumbnailUrl = "http://www.joblo.com/posters/images/full/Deadpool-poster-8.jpg";
            // An empty siteUrl is harmless here, because only mediaUrl and title leave this class
            // for video items.
            mi3.siteUrl = "";
            mi3.mediaUrl = "http://movietrailers.apple.com/movies/fox/deadpool-2/deadpool-2-trailer-2_h720p.mov";
            mi3.title = "Deadpool";mi3.type = "video";
            mg.addItem(mi3);

            MediaItem mi4 = new MediaItem(null);
            mi4.thumbnailUrl = "https://images-na.ssl-images-amazon.com/images/I/A1t8xCe9jwL._SY679_.jpg";
            mi4.siteUrl = "";
            mi4.mediaUrl = "http://movietrailers.apple.com/movies/marvel/avengers-infinity-war/avengers-infinity-war-trailer-2_h720p.mov";
            mi4.title = "Avengers: Infinity War";mi4.type = "video";
            mg.addItem(mi4);

            MediaItem mi5 = new MediaItem(null);
            mi5.thumbnailUrl = "https://images-na.ssl-images-amazon.com/images/I/71YwMxOTQXL._SY679_.jpg";
            mi5.siteUrl = "";
            mi5.mediaUrl = "http://movietrailers.apple.com/movies/lucasfilm/starwarstheforceawakens/starwars-tvspot_h720p.mov";
            mi5.title = "Star Wars: The Force Awakens";mi5.type = "video";
            mg.addItem(mi5);

            MediaItem mi6 = new MediaItem(null);
            mi6.thumbnailUrl = "https://image.tmdb.org/t/p/original/5UYmMCSph2OLuqNZP5KKlKJabxP.jpg";
            mi6.siteUrl = "";
            mi6.mediaUrl = "http://videos.hd-trailers.net/San_Andreas_2015_International_Trailer_3_5.1-720p-HDTN.mp4";
            mi6.title = "San Andreas";mi6.type = "video";
            mg.addItem(mi6);

            MediaItem mi7 = new MediaItem(null);
            mi7.thumbnailUrl = "https://i0.wp.com/f4umovies.com/wp-content/uploads/2017/03/z2sJd1OvAGZLxgjBdSnQoLCfn3M.jpg?fit=1200%2C1800";
            mi7.siteUrl = "";
            mi7.mediaUrl = "http://movietrailers.apple.com/movies/paramount/missionimpossibleroguenation/missionimpossibleroguenation-tlr2_h720p.mov";
            mi7.title = "Mission: Impossible Rogue Nation";mi7.type = "video";
            mg.addItem(mi7);

            MediaItem mi8 = new MediaItem(null);
            mi8.thumbnailUrl = "https://s-media-cache-ak0.pinimg.com/originals/a6/eb/24/a6eb24368c8918d0cf0f13b20ac89ca1.jpg";
            mi8.siteUrl = "";
            mi8.mediaUrl = "http://movietrailers.apple.com/movies/independent/darkwasthenight/darkwasthenight-tlr1_h720p.mov";
            mi8.title = "Dark Was the Night";mi8.type = "video";
            mg.addItem(mi8);

            MediaItem mi9 = new MediaItem(null);
            mi9.thumbnailUrl = "https://static1.squarespace.com/static/51b3dc8ee4b051b96ceb10de/t/5a85da1c9140b76f99954ff3/1518721566279/DWCIq9KUQAABqCw.jpg?format=750w";
            mi9.siteUrl = "";
            mi9.mediaUrl = "http://movietrailers.apple.com/movies/wb/teen-titans-go-to-the-movies/teen-titans-go-to-the-movies-trailer-2_h720p.mov";
            mi9.title = "Teen Titans Go! To The Movies";mi9.type = "video";
            mg.addItem(mi9);

            MediaItem mi10 = new MediaItem(null);
            mi10.thumbnailUrl = "https://vignette.wikia.nocookie.net/disney/images/a/a7/Dumbo-1941-poster.jpg/revision/latest?cb=20140629032112";
            mi10.siteUrl = "";
            mi10.mediaUrl = "http://movietrailers.apple.com/movies/disney/dumbo/dumbo-trailer-1_h720p.mov";
            mi10.title = "Dumbo";mi10.type = "video";
            mg.addItem(mi10);

            MediaItem mi11 = new MediaItem(null);
            mi11.thumbnailUrl = "https://vignette.wikia.nocookie.net/missionimpossible/images/c/cf/Mission_Impossible_Fallout_poster.jpg/revision/latest?cb=20180202011058";
            mi11.siteUrl = "";
            mi11.mediaUrl = "http://movietrailers.apple.com/movies/paramount/mission-impossible-fallout/mission-impossible-fallout-trailer-2_h720p.mov";
            mi11.title = "Mission: Impossible - Fallout";mi11.type = "video";
            mg.addItem(mi11);


            // This source is an .m3u8 playlist rather than a single media file, so the video
            // player receives a streaming URL for this cell.
            MediaItem mi12 = new MediaItem(null);
            mi12.thumbnailUrl = "http://www.urbanbees.eu/sites/default/files/5672/1539097700001_5298835104001_5240544495001-vs_3.jpg";
            mi12.siteUrl = "";
            mi12.mediaUrl = "https://livehlsdai-i.akamaihd.net/hls/live/571640/telecinco/bitrate_2.m3u8";
            mi12.title = "M3U8 Test1";mi12.type = "video";
            mg.addItem(mi12);
            Gson gson = new Gson();
            gson.toJson(mg);
            mediaGroup = mg;
        }



    }
    /**
     * Reads actionBarSize as a pixel size through obtainStyledAttributes and falls back to -1 when
     * it does not resolve. The TypedArray is recycled right away because such arrays are pooled
     * and must not be used after recycling. Callers add or subtract pixel offsets from this value.
     */
    private int getActionBarHeight() {
        TypedValue typedValue = new TypedValue();
        int[] actionBarSizeAttr = new int[] { R.attr.actionBarSize };
        // The style resource id passed here is the data field of a freshly constructed TypedValue.
        TypedArray a = getActivity().obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        int actionBarHeight = a.getDimensionPixelSize(0, -1);
        a.recycle();
        return actionBarHeight;
    }



    /**
     * Runs after onViewCreated, so module and mediaGroup are ready. The whole setup sits in one
     * try block: any exception is logged and every later step is skipped, including hiding the
     * error view at the end.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // getView() returns the layout inflated in onCreateView, and every findViewById below
            // searches within it.
            View view = getView();
            errorView = (ErrorView) view.findViewById(R.id.error_view);
            gridView = (ObservableHeaderGridView) view.findViewById(R.id.media_grid);
            headerView = new View(getActivity());
            // The spacer is 8 dp shorter than the action bar. For example, a 56 dp bar at density
            // 3 is 168 px, and 8 dp is 24 px, giving a height of 144 px.
            headerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getActionBarHeight() - DimenUtils.dpToPx(appContext, 8.0F)));
            headerView.setMinimumHeight(getActionBarHeight());
            // A clickable view consumes the touches that land on it, so taps on the spacer are
            // handled by the spacer.
            headerView.setClickable(true);
            // Adding the header before setAdapter matters because the header grid view lays out
            // headers ahead of adapter items. That is also why click positions are offset later.
            gridView.addHeaderView(headerView);
            // Routes the grid's motion events to onDownMotionEvent, onScrollChanged and
            // onUpOrCancelMotionEvent in this fragment.
            gridView.setScrollViewCallbacks(this);
            gridView.setVerticalFadingEdgeEnabled(false);

            gridView.setVisibility(View.VISIBLE);
            // Three columns match the third-width thumbSize chosen in onCreate, and the click
            // handler relies on this value to skip the header row.
            gridView.setNumColumns(3);

            // Only the exact string "DARK" selects the dark footer color; any other value gets the
            // light one.
            if (appContext.config.theme.PrimaryBgColor.equals("DARK")) {
                errorView.setSubtitleColor(getResources().getColor(R.color.theme_dark_footer));
            }
            else {
                errorView.setSubtitleColor(getResources().getColor(R.color.theme_light_footer));
            }

            // A transparent cache color hint lets the theme background show through while
            // scrolling.
            gridView.setCacheColorHint(Color.TRANSPARENT);

            // Setup swipe to refresh
            swipeRefresh = (MultiSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            // Pull-to-refresh calls onRefresh, which only stops the spinner after a delay and
            // reloads nothing.
            swipeRefresh.setOnRefreshListener(this);
            swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

            // Place the progress spinner below the action bar
            int start = getResources().getDimensionPixelSize(R.dimen.swipe_refresh_progress_bar_start_margin);
            int end = getResources().getDimensionPixelSize(R.dimen.swipe_refresh_progress_bar_end_margin);
            int actionBarHeight = this.getActionBarHeight();
            // Both spinner offsets are shifted by the action bar height, so the spinner starts and
            // rests below a bar that overlaps the content.
            swipeRefresh.setProgressViewOffset(false, actionBarHeight + start, actionBarHeight + end);
            // Swipe-to-refresh reacts only when these child views allow it, which covers both the
            // grid and the empty-state container.
            swipeRefresh.setSwipeableChildren(R.id.media_grid, R.id.media_empty_container);
            // Each flag is restored only if its key was saved, so a fresh start keeps the field
            // defaults.
            if (savedInstanceState != null && savedInstanceState.containsKey("STATE_PAUSE_ON_SCROLL")){
                pauseOnScroll = savedInstanceState.getBoolean("STATE_PAUSE_ON_SCROLL", false);
            }
            if (savedInstanceState != null && savedInstanceState.containsKey("STATE_PAUSE_ON_FLING")){
                pauseOnFling = savedInstanceState.getBoolean("STATE_PAUSE_ON_FLING", true);
            }
            // Replaced by the listener set after the adapter below
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            // Required for context menu
            registerForContextMenu(gridView);
            // Records a screen view under this fixed name every time the view is set up.
            appContext.analytics.trackView("FeedArticleList");
            // Stored so that onConfigurationChanged can compare the new orientation against it.
            orientation = getActivity().getResources().getConfiguration().orientation;
            adContainer = (ViewGroup) getView().findViewById(R.id.admob_media);
            // An existing AdHelper is reused when the view is rebuilt, so only the first setup
            // creates one.
            if (adHelper == null) {
                adHelper = new AdHelper(getActivity());
            }
            adHelper.loadAd(adContainer, ImageConstants.Defaults.MEDIA_AD);

            // Throws if no module name matched in onViewCreated, ending setup before any adapter
            // is attached.
            items = mediaGroup.items;
            if (appContext.config.theme.PrimaryBgColor.equals("DARK")) {
                // The cell layout follows the same theme test as the footer color: dark cells for
                // "DARK", light cells otherwise.
                adapter = new MediaGridAdapter(getContext(), mediaGroup.items,  R.layout.media_grid_item2_dark);
            }
            else {
                adapter = new MediaGridAdapter(getContext(), mediaGroup.items,  R.layout.media_grid_item2_light);
            }
            gridView.setAdapter(adapter);
            // Installing this listener replaces the placeholder listener set earlier.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid positions include the header row
                    MediaItem item = items.get(position - gridView.getNumColumns());
                    // Items whose type is none of the three handled strings are ignored on tap.
                    if (item.type.equals("image")){
                        ArrayList<String> imageLinks = new ArrayList<>();
                        // Collects top-level thumbnails in grid order, so SELECTED_POSITION
                        // indexes into this same list and the viewer can page through the whole
                        // group.
                        for (int i = 0; i < mediaGroup.items.size(); i++){
                            imageLinks.add(mediaGroup.items.get(i).thumbnailUrl);
                        }
                        Intent intent = new Intent(appContext,
                                ImageViewerActivity.class);
                        // Sharing extras are sent empty, and the gallery button is turned off for
                        // this viewer.
                        intent.putExtra("SHARE_TITLE", "");
                        intent.putExtra("SHARE_URL", "");
                        intent.putExtra("SHOW_GALLERY_BUTTON", false);
                        intent.putExtra("SELECTED_POSITION", position - gridView.getNumColumns());
                        intent.putStringArrayListExtra("IMAGE_LINKS", imageLinks);
                        // Started for a result with request code 10013.
                        startActivityForResult(intent, 10013);
                    }
                    else if (item.type.equals("audio")){
                        // The same URL is passed as both source arguments. Autoplay is turned off
                        // before the player screen opens, and that screen works from the shared
                        // player held by appContext.
                        appContext.mediaPlayer.setSource(item.mediaUrl, item.mediaUrl);
                        appContext.mediaPlayer.setAutoPlay(false);
                        Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
                        startActivity(intent);
                    }
                    else if (item.type.equals("video")){
                        // Only the URL and title travel in the intent, so the video screen needs
                        // nothing else from the item.
                        Intent intent = new Intent(appContext,
                                ExoMediaPlayerActivity.class);
                        intent.putExtra("URL", item.mediaUrl);
                        intent.putExtra("TITLE", item.title);
                        startActivity(intent);
                    }
                }
            });
            // Reached only when every earlier step succeeded. A failure leaves the error view in
            // whatever state the layout gave it.
            errorView.setVisibility(View.GONE);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }


    /**
     * Only delegates to the superclass; no grid or ad work is tied to start.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Detaches the adapter so the grid stops holding it and its item list. The null check covers
     * the case where the view was never set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
//             Set the adapter to null on destroy
            if (gridView != null) {
                gridView.setAdapter(null);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @SuppressWarnings("unused")
    static void resetState() {
    }

    /**
     * Saves both pause flags under the same keys that onActivityCreated reads back.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
        outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
    }

    /**
     * Uses the Activity overload of onAttach. A host that does not implement MediaListListener
     * makes attachment fail with a ClassCastException.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
//         This makes sure that the container activity has implemented
//         the callback interface. If not, it throws an exception
        try {
            listener = (MediaListListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }
    /**
     * Marks the list as hidden and, when the shared list state has a source, stores its top item.
     * For example, a first visible position of 5 with 20 stored items saves items.get(5). Position
     * 0, an empty list or a position past the end saves null.
     */
    @Override
    public void onPause() {
        super.onPause();
        appContext.listVisible = false;
        if (appContext.listState.source != null) {
            // This is a grid position, counted with the header row, and it indexes the shared list
            // state rather than this fragment's items.
            int pos = gridView.getFirstVisiblePosition();
            if (gridView != null && pos > 0 && appContext.listState.items != null && appContext.listState.items.size() > 0 && pos < appContext.listState.items.size()) {
                appContext.listState.topItem = appContext.listState.items.get(pos);
            } else {
                appContext.listState.topItem = null;
            }
        }
    }

    /**
     * Shows the activity header again if it was collapsed, then attaches a new ScrollListener,
     * replacing the one from any earlier resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // activity was cast in onCreate, so this relies on the host still being that MainActivity.
        if (activity.isHeaderCollapsed()){
            // Show header
            activity.showHeader(0.0F, false);
        }
        gridView.setOnScrollListener(new ScrollListener());
    }

    /**
     * Always reports the header as not hidden.
     */
    @Override
    public boolean isHeaderHidden() {
        return false;
    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Scroll offsets are ignored; header changes happen only when a gesture ends.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    /**
     * Scrolling up hides a visible header, and scrolling down restores a hidden one. Any other
     * state leaves the header unchanged. Each call is guarded, so repeated events do not toggle it
     * twice.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            if (scrollState == ScrollState.UP) {
                if (activity.isHeaderVisible()) {
                    // Hide header
                    activity.hideHeader();
                }
            } else if (scrollState == ScrollState.DOWN) {
                if (!activity.isHeaderVisible()) {
                    // Reset header
                    activity.showHeader(0.0F, true);
                }
            }
    }

    /**
     * Reloads nothing: it posts a task that clears the refresh spinner after 1000 ms on the
     * fragment's handler.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        }, 1000);
    }
    /**
     * Gates pull-to-refresh on the grid's scroll position. onResume installs a new instance each
     * time.
     */
    private final class ScrollListener implements AbsListView.OnScrollListener {

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // A null view or an empty grid counts as top 0, so refresh stays enabled while the
            // grid has no children.
            int top = view == null
                    || view.getChildCount() == 0 ? 0 : view.getChildAt(0).getTop();
            // Only allow pull to refresh when scrolled to the very top
            swipeRefresh.setEnabled(firstVisibleItem == 0 && top >= 0);
        }
    }


    /**
     * Static so the adapter can call it without an instance. Only the title text is bound.
     */
    public static void bindTitle(ItemHolder holder, MediaItem item) {
        holder.title.setText(item.title);
    }


    /**
     * Reapplies the theme and tracks the new orientation. The spacer is then recalculated because
     * the action bar height can change between orientations. Orientations other than landscape or
     * portrait leave the spacer as it was.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ThemeHelper.applyTheme(getActivity());

        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;

        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Set the size of header based on current action bar size.
            headerView.getLayoutParams().height = getActionBarHeight() - DimenUtils.dpToPx(appContext, 8.0F);
            headerView.setMinimumHeight(getActionBarHeight());
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Set the size of header based on current action bar size.
            headerView.getLayoutParams().height = getActionBarHeight() - DimenUtils.dpToPx(appContext, 8.0F);
            headerView.setMinimumHeight(getActionBarHeight());
        }

    }

    /**
     * An inner class, so it reads the fragment's thumbSize and placeholderUri. It binds each
     * MediaItem to a cell layout chosen by the caller.
     */
    public final class MediaGridAdapter extends ArrayAdapter<MediaItem> {
        private ApplicationContext appContext;

        private int layoutRes;
        private LayoutInflater inflater;
        private int itemPadding = 0;
        public MediaGridAdapter(Context context, List<MediaItem> mediaItems, int layoutRes) {
            super(context, R.layout.media, mediaItems);
            // Only the application context is kept, and it supplies both the image loader and the
            // inflater.
            this.appContext = (ApplicationContext) context.getApplicationContext();
            this.layoutRes = layoutRes;
            // The inflater is fetched once here and reused for every new cell.
            inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemPadding = DimenUtils.dpToPx(context, 6.0F);
        }

        /**
         * A recycled view brings its ItemHolder in the tag. A new view is inflated from layoutRes,
         * its thumb and title are looked up, and a holder is stored on it. Each cell then gets a
         * thumbnail request and its title.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ItemHolder holder = null;
            try {
                if (v != null) {
                    holder = (ItemHolder) v.getTag();
                } else {
                    v = inflater.inflate(layoutRes, null, false);
                    holder = new ItemHolder();
                    holder.thumb = (SimpleDraweeView) v.findViewById(R.id.media_item_thumb);
                    holder.title = (TextView) v.findViewById(R.id.media_item_title);
                    v.setTag(holder);
                }

                MediaItem item = getItem(position);

                try {
                    holder.thumb.setVisibility(View.VISIBLE);
                    // Only URLs starting with "http" (which includes https) are loaded; null or
                    // other schemes get the placeholder.
                    if (item.thumbnailUrl != null && item.thumbnailUrl.startsWith("http")) {
                        Uri uri = Uri.parse(item.thumbnailUrl);
                        // The cache key is computed once from thumbnailUrl and stored on the item,
                        // so later bindings of the same item reuse it. thumbnailUrl is already
                        // known to be non-null here.
                        String link = item.cacheKey == null ? item.thumbnailUrl == null ? null : (item.cacheKey = ImageUrlUtils.toCacheKey(item.thumbnailUrl)) : item.cacheKey;
                        // Try the cached copy first, then the original image
                        ImageRequestBuilder lowResolutionBuilder = ImageRequestBuilder
                                .a(appContext.imageLoader.getCacheUri(link));
                        // Both requests get identical settings and the same thumbSize, so they
                        // differ only in source: the cache URI versus the thumbnail URL.
                        lowResolutionBuilder.h_3 = false;
                        lowResolutionBuilder.g = false;
                        lowResolutionBuilder.c = thumbSize;
                        com.facebook.imagepipeline.request.a_2 imageRequestLowResolution = lowResolutionBuilder.a();
                        ImageRequestBuilder highResolutionBuilder = ImageRequestBuilder
                                .a(uri);
                        highResolutionBuilder.h_3 = false;
                        highResolutionBuilder.g = false;
                        highResolutionBuilder.c = thumbSize;
                        com.facebook.imagepipeline.request.a_2 imageRequestHighResolution = highResolutionBuilder.a();
                        com.facebook.imagepipeline.request.a_2[] requestArray = new com.facebook.imagepipeline.request.a_2[2];
                        requestArray[0] = imageRequestLowResolution;
                        requestArray[1] = imageRequestHighResolution;
                        // The two requests go in as an ordered array, with the cached one first.
                        com.facebook.drawee.a.a.d controllerBuilder = com.facebook.drawee.a.a.b_2.a().a(requestArray);
                        controllerBuilder.d_3 = true;
                        // The thumb's current controller is handed to the builder before the new
                        // controller is built and set on the view.
                        com.facebook.drawee.c.a_2 imageController = controllerBuilder.a(holder.thumb.getController()).c();
                        holder.thumb.setController(imageController);
                    }
                    else {
                        // Non-http URLs and null URLs get the bundled placeholder image instead of
                        // a network request.
                        holder.thumb.setImageURI(placeholderUri);
                    }
                } catch (Exception ex) {
                    holder.thumb.setImageURI(placeholderUri);
                    ErrorLogger.log(ex);
                }
                bindTitle(holder, item);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
            return v;
        }
    }

    /**
     * Caches a cell's thumb and title views so recycled cells skip the view lookups.
     */
    public final class ItemHolder {
        public SimpleDraweeView thumb;
        public TextView title;
    }

}
