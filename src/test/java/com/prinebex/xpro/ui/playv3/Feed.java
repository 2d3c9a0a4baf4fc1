package com.prinebex.xpro.ui.playv3;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.robolectric.Robolectric;

import standin.FeedRoutes;

/** The main screen as the app opens it after log in, its feed tabs, and cards handed to the server. */
final class Feed {
    private Feed() {
    }

    static V3MainActivity start() {
        return Robolectric.buildActivity(V3MainActivity.class).setup().get();
    }

    /** The feed tab of that type, once its cards are loaded. */
    static PlayV3DataFragment tab(V3MainActivity a, PlayV3DataFragment.Type type) {
        PlayV3DataFragment[] found = new PlayV3DataFragment[1];
        Waits.until("feed tab " + type, () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof PlayV3Fragment && f.isAdded()) {
                    for (Fragment t : f.getChildFragmentManager().getFragments()) {
                        if (t instanceof PlayV3DataFragment && ((PlayV3DataFragment) t).type == type
                                && ((PlayV3DataFragment) t).prvPlay.getAdapter().getItemCount() > 1) {
                            found[0] = (PlayV3DataFragment) t;
                        }
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The view of the card at that position, scrolled to and bound. */
    static View card(PlayV3DataFragment tab, int position) {
        tab.prvPlay.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        Waits.until("card " + position, () -> (holder[0] = tab.prvPlay.findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }

    static JsonObject card(int type, String name, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("name", name);
        c.addProperty("content", content);
        c.addProperty("sectionId", 1);
        c.addProperty("contentId", "content-" + name);
        return c;
    }

    /** A two-image choice card (type 2) of that section. */
    static JsonObject choice(String content, long sectionId) {
        JsonObject c = card(2, "二选一", content);
        c.addProperty("sectionId", sectionId);
        JsonArray images = new JsonArray();
        images.add(StandIns.api().fileHost() + "a.png");
        images.add(StandIns.api().fileHost() + "b.png");
        c.add("imageList", images);
        return FeedRoutes.addCard(StandIns.api(), c);
    }
}
