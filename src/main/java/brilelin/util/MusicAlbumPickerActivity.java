/*
 * Lists audio albums from the device media store and lets the user add or remove a whole album in
 * the selection held by MusicPickerActivity's static list. With an artistId extra it lists only
 * that artist's albums; without one it lists all of them. Tapping a row stores the album in
 * MusicAlbumSongsPickerActivity's static albumModel field and opens that screen for a result. A
 * RESULT_OK from that screen, or a tap on the check button, ends this screen with RESULT_OK as
 * well, so the confirmation passes back down through the screens beneath. The selected-song count
 * and the check icon are read from the shared list and redrawn on resume and after each toggle.
 */
package brilelin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class MusicAlbumPickerActivity extends Activity implements AdapterView.OnItemClickListener{

    /**
     * Artist filter taken from the launching intent; -1, the default when no extra is present,
     * means the full album list is shown.
     */
    long artistId = -1;
    @Override
    //Shows the album list
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_picker);
        TextView title = findViewById(R.id.title);
        title.setText(MusicPickerActivity.StringAlbums);

        // Get ListView object from xml
        final ListView listView = findViewById(R.id.myListView);
        // Must be read before getListOfAlbums runs, because that method uses it to choose the
        // query URI. MusicArtistPickerActivity passes this extra and MusicPickerActivity does not,
        // so when opened from the root screen the value stays -1.
        artistId = getIntent().getLongExtra("artistId",-1);

        // Defined Array values to show in ListView
        ArrayList<String> values = new ArrayList<>();
        final ArrayList<AlbumModel> models = getListOfAlbums(this);

        for(int i = 0 ; i < models.size();i++){
            values.add(models.get(i).album_name);
        }

        // The adapter is given the model list itself, so the AlbumModel that onItemClick gets from
        // getItemAtPosition is the same object the row shows.
        listView.setAdapter( new AlbumAdapter(this,0,models));

        listView.setOnItemClickListener(this);

        final ImageButton button = findViewById(R.id.checkButton);
        // Confirms from this screen: whichever screen opened this one reacts to RESULT_OK by
        // finishing too, and the root screen then sends the selection.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        TextView textSelectedView = findViewById(R.id.textSelectedView);
        textSelectedView.setText(MusicPickerActivity.SelectedSongsCount() + " songs");

        // White icon when at least one song is selected, gray when the shared list is empty;
        // onResume and every toggle repeat this same rule.
        if(MusicPickerActivity.SelectedSongsCount() > 0){
            button.setImageResource(R.drawable.ic_check_white_24dp);
        }else{
            button.setImageResource(R.drawable.ic_check_gray_24dp);
        }

    }
    @Override
    public void onResume() {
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

    private static final int REQUEST_EXIT = 0;
    /**
     * Queries the media store for albums and builds one AlbumModel per row, in the provider's
     * default order because no sort order is passed. Columns are looked up by name, so the order
     * of the projection does not matter here.
     */
    public ArrayList<AlbumModel> getListOfAlbums(Context context) {
        Cursor cursor = null;
        Uri contentUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

        // With an artist id, the per-artist albums URI on the external volume is used, so no
        // selection clause is needed to filter.
        if (artistId != -1)
            contentUri = MediaStore.Audio.Artists.Albums.getContentUri("external", artistId);

        // Projection
        String[] projection = {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.ALBUM_ART,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS,
        };

        cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        ArrayList<AlbumModel> musicList = new ArrayList<>();
        AlbumModel album = null;

        // moveToFirst returns false on an empty result, so no model is built and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                album = new AlbumModel();
                album.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                album.album_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                album.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
                album.albumart = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                // The song count is kept as the string the cursor returns, not parsed to a number.
                album.tracks = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
                musicList.add(album);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return musicList;
    }

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id){
        AlbumModel itemValue = (AlbumModel) parent.getItemAtPosition(position);

        MusicAlbumSongsPickerActivity.albumModel = itemValue;
        Intent detailIntent = new Intent(this, MusicAlbumSongsPickerActivity.class);
        startActivityForResult(detailIntent, REQUEST_EXIT);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == REQUEST_EXIT){
            if(resultCode == Activity.RESULT_OK){
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
    /**
     * Loads the music tracks of one album, sorted by title with localized collation. For id 42 the
     * selection becomes IS_MUSIC != 0 and ALBUM_ID = 42; an id of zero or less adds no album
     * filter, so every music track on the device is returned.
     */
    ArrayList<SongModel> GetAlbumSongModel(long id){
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
                    // Columns are read by position, so these indexes must follow the order of the
                    // projection array above.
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
            // Any failure is logged, and the songs read so far are returned, possibly none; the
            // finally block closes the cursor either way.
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
     * Row adapter for albums showing artwork, title, artist and a toggle that adds or removes all
     * of an album's songs at once.
     */
    public class AlbumAdapter extends ArrayAdapter<AlbumModel>
    {
        private LayoutInflater layoutInflater;
        Context context;

        public AlbumAdapter(Context context, int textViewResourceId, ArrayList<AlbumModel> objects)
        {
            super(context, textViewResourceId, objects);
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled, so every view below is set again on each bind, including the add
            // icon and its click listener.
            if (convertView == null)
                convertView = layoutInflater.inflate(R.layout.list_album, parent, false);

            final AlbumModel album = getItem(position);
            try{
                // Any exception while loading artwork is swallowed, so the row still shows its
                // text. The artwork is set even when null, so a recycled row does not keep an
                // earlier album's cover.
                Bitmap img = album.getArtwork(context);
                ImageView imageView = convertView.findViewById(R.id.artwork);
                imageView.setImageBitmap(img);
            }
            catch (Exception e) { }

            ((TextView) convertView.findViewById(R.id.album_title)).setText(album.album_name);
            ((TextView) convertView.findViewById(R.id.artist)).setText(album.artist);

            final ImageButton addButton = convertView.findViewById(R.id.addButton);
            // The icon follows the album model's own added flag, not the shared selection. It
            // therefore reflects toggles made in this list since it was built, not tracks picked
            // one by one on the songs screen.
            if(album.added) {
                addButton.setImageResource(R.drawable.ic_check_circle_black_24dp);
            }else{
                addButton.setImageResource(R.drawable.ic_add_circle_outline_black_24dp);
            }

            // A new listener replaces the previous one on a recycled button, so a click always
            // acts on the album now bound to this row.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    album.added = !album.added;

                    if(album.added){
                        addButton.setImageResource(R.drawable.ic_check_circle_black_24dp);
                        // Adding queries the album's tracks and appends each one to the shared
                        // list with the album artwork. AddSong does not check ids, so a track
                        // already picked on the songs screen gets a second entry.
                        ArrayList<SongModel> musicModels = GetAlbumSongModel(album.id);
                        for(int i = 0; i < musicModels.size();i++){
                            musicModels.get(i).artwork = album.getArtwork(getContext());
                            musicModels.get(i).added = true;
                            MusicPickerActivity.AddSong(musicModels.get(i));
                        }
                    }else{
                        addButton.setImageResource(R.drawable.ic_add_circle_outline_black_24dp);
                        // Removing queries the same tracks again; RemoveSong drops the first entry
                        // with a matching id, so one entry per track is removed.
                        ArrayList<SongModel> musicSongModels = GetAlbumSongModel(album.id);
                        for(int i = 0; i < musicSongModels.size();i++){
                            musicSongModels.get(i).added = false;
                            MusicPickerActivity.RemoveSong(musicSongModels.get(i));
                        }
                    }
                    // findViewById here resolves to the activity, so the update goes to the
                    // screen's count bar rather than to the row.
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
