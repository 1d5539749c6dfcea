/*
 * Reacts to package broadcasts by checking whether the new package is a game and, if so, opening
 * NewAppBoostActivity for it. onReceive stores the context, prefs and package name in fields and
 * starts GenreCheckTask. The task builds the genre list on the main thread and fetches the app's
 * store page genre on a worker thread. On the main thread it then launches the prompt when the
 * genre matched. Nothing runs while the "NEW_APP_BOOST_SWITCH" pref is false.
 */
package com.eltevel.gamebooster.newapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.eltevel.gamebooster.prefs.AppPrefs;

import java.util.ArrayList;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class NewAppInstallReceiver extends BroadcastReceiver {

    protected Context context;
    String packageName;

    private AppPrefs prefs;

    ArrayList<String> gameGenres;

    boolean gameFound = false;

    @Override
    public void onReceive(Context c, Intent intent) {
        this.context = c;
        this.prefs = new AppPrefs(c);
        try {
            // For a package URI such as "package:com.example.game", this gives "com.example.game".
            // A missing data URI or action throws NullPointerException, which is only logged.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (prefs.getBoolean("NEW_APP_BOOST_SWITCH", true)) {
                if (intent.getAction().equals(Intent.ACTION_INSTALL_PACKAGE)) {
                    this.packageName = packageName;
                    new GenreCheckTask().execute();
                } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    this.packageName = packageName;
                    new GenreCheckTask().execute();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }


    private class GenreCheckTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is built on the main thread before the worker reads it. The match is exact
            // and case-sensitive.
            gameGenres = new ArrayList<>();
            gameGenres.add("Action");
            gameGenres.add("Puzzle");
            gameGenres.add("Cards");
            gameGenres.add("Casual");
            gameGenres.add("Racing");
            gameGenres.add("Sport Games");
            gameGenres.add("Action");
            gameGenres.add("Adventure");
            gameGenres.add("Board");
            gameGenres.add("Casino");
            gameGenres.add("Educational");
            gameGenres.add("Music Games");
            gameGenres.add("Role Playing");
            gameGenres.add("Simulation");
            gameGenres.add("Strategy");
            gameGenres.add("Trivia");
            gameGenres.add("Word Games");

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only an exact match of the whole scraped text counts. If the page yields "Action
            // Puzzle", an empty string or "error", gameFound stays false.
            if (gameGenres.contains(fetchGenre("http://play.google.com/store/apps/details?id=" + packageName))) {
                gameFound = true;
            }
            return null;
        }

        private String fetchGenre(String url) {

            String genre;
            Document doc;
            try {
                doc = Jsoup
                        .connect(url)
                        .maxBodySize(1)
                        .userAgent(
                                "Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0")
                        .referrer("http://play.google.com")
                        .maxBodySize(0).method(Connection.Method.GET).get();

                // Jsoup's text() joins all matching genre links with single spaces and returns an
                // empty string when none match.
                genre = doc.select("a[itemprop=genre]").text();

            } catch (Exception e) {
                // Any network, HTTP or parsing failure yields this value, which never matches the
                // list, so no prompt appears.
                genre = "error";
            }
            return genre;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (gameFound) {
                Intent intent = new Intent(context, NewAppBoostActivity.class);
                // An activity started from a receiver's context, which is not an activity, needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("send_string", packageName);
                context.startActivity(intent);
                // Resetting the flag keeps a later task on this receiver instance from prompting
                // without a new match.
                gameFound = false;
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
