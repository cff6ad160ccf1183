/*
 * Root of the music picker: shows two entries, Albums and Artists, which open the matching browse
 * screens. It also owns the static list of selected songs that every picker screen adds to,
 * removes from and counts. Child screens are started for a result; when one of them ends with
 * RESULT_OK, or the check button here is tapped, the selection is joined into one
 * newline-separated string and sent to Unity before this screen finishes. The label strings are
 * public statics that the other screens read for their titles.
 */
package brilelin.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class MusicPickerActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Public and not final, so they can be replaced before the picker opens; the child screens
     * read StringAlbums and StringArtists for their titles.
     */
    public static String StringAddMusic = "Add Music";
    public static String StringArtists = "Artists";
    public static String StringAlbums = "Albums";
    public static String StringDone = "Done";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The selection is reset each time this screen is created. It starts empty too, for a
        // child screen that the system recreates before this one.
        selectedSongs = new ArrayList<SongModel>();
        // Set our view from the music_picker layout resource
        setContentView(R.layout.music_picker);

        TextView title = findViewById(R.id.title);
        title.setText(StringAddMusic);

        // Get ListView object from xml
        final ListView listView = findViewById(R.id.myListView);

        // Defined Array values to show in ListView
        ArrayList<String> values = new ArrayList<>();
        // The order matters: onItemClick maps position 0 to albums and position 1 to artists.
        values.add(StringAlbums);
        values.add(StringArtists);

        // Define a new Adapter
        // First parameter - Context
        // Second parameter - Layout for the row
        // Third parameter - the Array of data
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.list_item, values);

        final ImageButton button = findViewById(R.id.checkButton);
        // Sends the current selection, even an empty one, then closes the picker.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 SendUnity();
                 finish();
            }
        });

        // Assign adapter to ListView
        listView.setAdapter(adapter);

        // ListView Item Click Listener
        listView.setOnItemClickListener(this);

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
        TextView textSelectedView = findViewById(R.id.textSelectedView);
        textSelectedView.setText(MusicPickerActivity.SelectedSongsCount() + " songs");

        final ImageButton button = findViewById(R.id.checkButton);

        if(MusicPickerActivity.SelectedSongsCount() > 0){
            button.setImageResource(R.drawable.ic_check_white_24dp);
        }else{
            button.setImageResource(R.drawable.ic_check_gray_24dp);
        }
    }
    public static final int REQUEST_EXIT = 0;
    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id){
        // Positions match the order in which values were filled in onCreate.
        if(position == 0) {
            Intent detailIntent = new Intent(this, MusicAlbumPickerActivity.class);
            startActivityForResult(detailIntent, REQUEST_EXIT);
        }else if(position == 1){
            Intent detailIntent = new Intent(this, MusicArtistPickerActivity.class);
            startActivityForResult(detailIntent, REQUEST_EXIT);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // A child closing with RESULT_OK means the user confirmed, so the selection is sent and
        // the picker closes; any other result keeps it open.
        if(requestCode == REQUEST_EXIT){
            if(resultCode == Activity.RESULT_OK){
                SendUnity();
                finish();
            }
        }
    }
    /**
     * Joins MusicInfo of each selected song with a newline after every entry. Two songs A and B
     * give "A\nB\n", and an empty selection sends an empty string. The result goes to the game
     * object named by MediaPicker.gameObjectName, through its OnAudioPicked method.
     */
    void SendUnity(){
        String result = "";

        for(int i = 0; i < selectedSongs.size(); i++){
            result += selectedSongs.get(i).MusicInfo() + "\n";
        }

        UnityPlayer.UnitySendMessage(MediaPicker.gameObjectName, "OnAudioPicked", result);
        Log.d("Unity", "Result REQUEST_AUDIO " + result);
    }
    /**
     * Shared by all picker screens; being static, it outlives any single screen until onCreate
     * here replaces it.
     */
    static ArrayList<SongModel> selectedSongs = new ArrayList<SongModel>();
    /**
     * Appends without checking ids, so the same track can be listed, and counted, twice.
     */
    public static void AddSong(SongModel song){
        selectedSongs.add(song);
    }
    /**
     * Removes only the first entry whose id matches; an id that is not present leaves the list
     * unchanged.
     */
    public static void RemoveSong(SongModel song){
        int index = -1;
        for(int i = 0; i < selectedSongs.size(); i++){
            if(song.id == selectedSongs.get(i).id){
                index = i;
                break;
            }
        }
        if(index >= 0)
            selectedSongs.remove(index);
    }
    /**
     * True when any entry has the same id, whichever model object was originally added.
     */
    public static boolean IsSelected(SongModel song){
        int index = -1;
        for(int i = 0; i < selectedSongs.size(); i++){
            if(song.id == selectedSongs.get(i).id){
                index = i;
                break;
            }
        }
        if(index >= 0){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Counts entries, so duplicates from repeated adds are included in the count.
     */
    public static int SelectedSongsCount(){
        return selectedSongs.size();
    }
}
