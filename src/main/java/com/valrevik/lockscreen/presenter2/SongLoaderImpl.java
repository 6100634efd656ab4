/*
 * Reads audio entries from the shared media store on a background thread and keeps those larger
 * than one megabyte. It sorts them and hands the list to the Callback on the main thread. Each
 * load call starts a new query task, and nothing is kept between calls. Song fields are carried in
 * ContactInfo objects.
 */
package com.valrevik.lockscreen.presenter2;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.valrevik.lockscreen.bean.ContactInfo;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongLoaderImpl implements SongLoader {
    private Callback callback;

    class QueryTask extends AsyncTask<Void,Void,List<ContactInfo>>{

        protected List<ContactInfo> querySongs(Void... params) {
            List<ContactInfo> songs = new ArrayList<>();
            // Only these seven columns are requested, and each is read by name below, so a field
            // read in the loop must also be listed here.
            String[] columns = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE };

            // Rows come back ordered by title; a null cursor yields an empty list.
            Cursor cursor = AppContext.getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Media.TITLE);

            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    ContactInfo song = new ContactInfo();
                    // Column indexes are looked up again for every row.
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    // Size is in bytes and the test is strict: 1048576 bytes or less is dropped,
                    // so a 900 KB clip is skipped and a 3 MB track kept. A ContactInfo is created
                    // for every row but added only when it passes.
                    if (size > 1024 * 1024) // 单位是 byte, 只要大于1M 的.
                    {
                        song.setId(id);
                        song.setName(title);
                        song.setPath(data);
                        song.setAlbum(album);
                        song.setArtist(artist);
                        song.setDuration(duration);
                        song.setSize(size);
                        songs.add(song);
                    }
                }
            }
            if (cursor != null) {
                // Closed whether or not any rows matched; an exception while reading rows skips
                // this close.
                cursor.close();
            }

            // The final order follows ContactInfo's compareTo; entries it ranks equal keep the
            // title order from the query, since this sort is stable.
            Collections.sort(songs);

            for (ContactInfo song : songs) {
                // Logs one line per kept song, with its name and artist.
                LogUtils.log(song.getName()+" "+song.getArtist());
            }
            return songs;
        }

        protected void deliverSongs(List<ContactInfo> contactInfos) {
            callback.onSongsLoaded(contactInfos);
        }

        @Override
        protected void onPostExecute(List<ContactInfo> contactInfos) {
            deliverSongs(contactInfos);
        }

        @Override
        protected List<ContactInfo> doInBackground(Void... params) {
            return querySongs(params);
        }
    }

    public SongLoaderImpl(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void load() {
        new QueryTask().execute();
    }
}
