/*
 * Lists the device's artists from the media store, sorted by name, as the first step of browsing
 * by artist. Tapping an artist opens MusicAlbumPickerActivity with that artist's id as the
 * artistId extra, so only their albums appear, and waits for its result. A RESULT_OK from there,
 * or a tap on the check button, finishes this screen with RESULT_OK so the root picker can send
 * the selection. Nothing here changes the selection; the count bar only reads
 * MusicPickerActivity's shared list.
 */
package brilelin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class MusicArtistPickerActivity extends Activity implements AdapterView.OnItemClickListener{

    @Override
    //Shows the artist list
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_picker);
        TextView title = findViewById(R.id.title);
        // The title comes from a public static string on the root screen, so a replaced label
        // shows here as well.
        title.setText(MusicPickerActivity.StringArtists);

        // Get ListView object from xml
        final ListView listView = findViewById(R.id.myListView);

        // Defined Array values to show in ListView
        ArrayList<String> values = new ArrayList<>();
        final ArrayList<ArtistModel> models = getListOfArtists(this);

        for(int i = 0 ; i < models.size();i++){
            values.add(models.get(i).artist);
        }

        listView.setAdapter(new ArtistAdapter(this,0,models));
        listView.setOnItemClickListener(this);

        // Ending with RESULT_OK lets MusicPickerActivity's onActivityResult send the selection and
        // close.
        final ImageButton button = findViewById(R.id.checkButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        TextView textSelectedView = findViewById(R.id.textSelectedView);
        textSelectedView.setText(MusicPickerActivity.SelectedSongsCount() + " songs");

        if(MusicPickerActivity.SelectedSongsCount() > 0){
            button.setImageResource(R.drawable.ic_check_white_24dp);
        }else{
            button.setImageResource(R.drawable.ic_check_gray_24dp);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the count after returning from the album screens, where songs may have been
        // added or removed.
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
     * Builds one ArtistModel per artist row, filling only its id and name, sorted ascending by
     * artist name.
     */
    public ArrayList<ArtistModel> getListOfArtists (Context context) {
        Cursor cursor = null;
        Uri contentUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;

        // Projection
        String[] projection = {
                android.provider.BaseColumns._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
        };

        cursor = context.getContentResolver().query(contentUri, projection,null,null,MediaStore.Audio.Artists.ARTIST + " ASC");
        ArrayList<ArtistModel> musicList = new ArrayList<>();
        ArtistModel artist = null;

        // An empty result skips the loop, and the method returns an empty list.
        if( cursor.moveToFirst() ){
            do{
                artist = new ArtistModel();
                artist.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Artists._ID));
                artist.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
                musicList.add(artist);
            }while (cursor.moveToNext());
        }

        cursor.close();
        return musicList;
    }

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id){
        ArtistModel itemValue = (ArtistModel) parent.getItemAtPosition(position);

        Intent detailIntent = new Intent(this, MusicAlbumPickerActivity.class);
        // The album screen turns this extra into the per-artist albums URI; it is started for a
        // result so that its RESULT_OK can close this screen too.
        detailIntent.putExtra("artistId",itemValue.id);
        startActivityForResult(detailIntent, REQUEST_EXIT);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only RESULT_OK closes this screen; backing out of the album list returns here.
        if(requestCode == REQUEST_EXIT){
            if(resultCode == Activity.RESULT_OK){
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
    public class ArtistAdapter extends ArrayAdapter<ArtistModel>
    {
        private LayoutInflater layoutInflater;
        Context context;

        public ArtistAdapter(Context context, int textViewResourceId, ArrayList<ArtistModel> objects)
        {
            super(context, textViewResourceId, objects);
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A recycled row is reused when one is given, and only the artist name is set on it.
            if (convertView == null)
                convertView = layoutInflater.inflate(R.layout.list_item, parent, false);

            final ArtistModel artist = getItem(position);

            ((TextView) convertView.findViewById(R.id.itemText)).setText(artist.artist);

            return convertView;
        }
    }
}
