/*
 * Lists the music tracks of the album held in the static albumModel, with a toggle on each row
 * that adds or removes that single track in MusicPickerActivity's shared selection. onCreate reads
 * albumModel once for the title and the query, and each row reads it again for its artwork. Each
 * row's toggle state is derived from the shared selection, so tracks picked earlier, here or
 * through a whole-album add, show as checked. The check button ends the screen with RESULT_OK,
 * which the screens beneath answer by finishing in turn.
 */
package brilelin.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the songs of one album. The static albumModel must be set before launch; when it is gone
 * because the process was recreated, the screen closes back to the album list.
 */
public class MusicAlbumSongsPickerActivity extends Activity {

    /**
     * Assigned by MusicAlbumPickerActivity.onItemClick just before that screen starts this one.
     */
    public static AlbumModel albumModel;
    @Override
    //Shows the song list from one single album
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_picker);
        // finish followed by return skips all view setup, so nothing below runs against a null
        // model.
        if(albumModel == null){
            finish();
            return;
        }
        TextView title = findViewById(R.id.title);
        title.setText(albumModel.album_name);

        // Get ListView object from xml
        final ListView listView = findViewById(R.id.myListView);

        // Defined Array values to show in ListView
        ArrayList<String> values = new ArrayList<>();
        // An album id of zero or less would make getAlbumSongs return every music track rather
        // than one album's.
        ArrayList<SongModel> songsModel = getAlbumSongs(albumModel.id);

        for(int i = 0 ; i < songsModel.size();i++){
            values.add(songsModel.get(i).title);
        }

        listView.setAdapter( new SongAdapter(this,0,songsModel));

        TextView textSelectedView = findViewById(R.id.textSelectedView);
        textSelectedView.setText(MusicPickerActivity.SelectedSongsCount() + " songs");

        final ImageButton button = findViewById(R.id.checkButton);
        // RESULT_OK makes the album screen finish too, and so on down to the root screen, which
        // sends the selection.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        if(MusicPickerActivity.SelectedSongsCount() > 0){
            button.setImageResource(R.drawable.ic_check_white_24dp);
        }else{
            button.setImageResource(R.drawable.ic_check_gray_24dp);
        }
    }
    @Override
    public void onResume() {
        // Runs after onCreate as well, so on first display the count bar is set a second time with
        // the same value.
        super.onResume();
        TextView textSelectedView = findViewById(R.id.textSelectedView);
        textSelectedView.setText(MusicPickerActivity.SelectedSongsCount() + " songs");

        final ImageButton button = findViewById(R.id.checkButton);
        if(MusicPickerActivity.SelectedSongsCount() > 0){
            button.setImageResource(R.drawable.ic_check_white_24dp);
        }else{
            button.setImageResource(R.drawable.ic_check_gray_24dp);
        }
    }

    /**
     * Same query as MusicAlbumPickerActivity.GetAlbumSongModel: the album's music tracks sorted by
     * title, with no album filter when id is zero or less.
     */
    ArrayList<SongModel> getAlbumSongs(long id){
        ArrayList<SongModel> musicModels = new ArrayList<SongModel>();
        Cursor cursor = null;
        try{
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
            if(id > 0)
                selection += " and " + MediaStore.Audio.Media.ALBUM_ID + " = " + id;
            String[] projection = {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.DATA
            };

            Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor = getContentResolver().query(contentUri, projection, selection, null, MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");
            if(cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SongModel song = new SongModel();
                    // These indexes follow the order of the projection array, so the two must
                    // change together.
                    song.id = cursor.getLong(0);
                    song.title = cursor.getString(1);
                    song.artist = cursor.getString(2);
                    song.albumTitle = cursor.getString(3);
                    song.path = cursor.getString(4);
                    musicModels.add(song);
                    cursor.moveToNext();
                }
            }
        }catch (Exception ex)
        {
            // Failures are logged and the partial list is returned; the finally block closes the
            // cursor.
            Log.e("Media", ex.toString());
        }
        finally{
            if(cursor != null)
            {
                cursor.close();
            }
        }
        return musicModels;
    }
    /**
     * Reuses the album row layout, putting the track title in the album-title view and the track
     * artist in the artist view.
     */
    public class SongAdapter extends ArrayAdapter<SongModel>
    {
        private LayoutInflater layoutInflater;
        Context context;

        public SongAdapter(Context context, int textViewResourceId, ArrayList<SongModel> objects)
        {
            super(context, textViewResourceId, objects);
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
                convertView = layoutInflater.inflate(R.layout.list_album, parent, false);

            final SongModel song = getItem(position);
            // Every row shows the same album cover, and getArtwork is called again each time a row
            // is bound.
            Bitmap img = albumModel.getArtwork(context);
            ImageView imageView = convertView.findViewById(R.id.artwork);
            imageView.setImageBitmap(img);

            ((TextView) convertView.findViewById(R.id.album_title)).setText(song.title);
            ((TextView) convertView.findViewById(R.id.artist)).setText(song.artist);

            final ImageButton addButton = convertView.findViewById(R.id.addButton);
            // Recomputed from the shared list on every bind, so a track added by the album
            // screen's whole-album button shows as checked here. It also stops a recycled row from
            // keeping another track's state.
            song.added = MusicPickerActivity.IsSelected(song);

            if(song.added) {
                addButton.setImageResource(R.drawable.ic_check_circle_black_24dp);
            }else{
                addButton.setImageResource(R.drawable.ic_add_circle_outline_black_24dp);
            }

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    song.added = !song.added;

                    if(song.added){
                        addButton.setImageResource(R.drawable.ic_check_circle_black_24dp);
                        // The artwork is attached before AddSong so the stored entry carries the
                        // album cover.
                        song.artwork = albumModel.getArtwork(getContext());
                        MusicPickerActivity.AddSong(song);
                    }else{
                        addButton.setImageResource(R.drawable.ic_add_circle_outline_black_24dp);
                        // RemoveSong matches by id, so this also removes an entry added from
                        // the album screen.
                        MusicPickerActivity.RemoveSong(song);
                    }

                    // These are activity-level views, so the count bar updates at once rather than
                    // only on the next resume.
                    TextView textSelectedView = findViewById(R.id.textSelectedView);
                    textSelectedView.setText(MusicPickerActivity.SelectedSongsCount() + " songs");

                    final ImageButton button = findViewById(R.id.checkButton);
                    if(MusicPickerActivity.SelectedSongsCount() > 0){
                        button.setImageResource(R.drawable.ic_check_white_24dp);
                    }else{
                        button.setImageResource(R.drawable.ic_check_gray_24dp);
                    }
                }
            });
            return convertView;
        }
    }
}
