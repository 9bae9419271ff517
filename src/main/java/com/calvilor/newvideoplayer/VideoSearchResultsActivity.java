/*
 * Filters the videos of all folders by a case-insensitive name match as the user types into an
 * expanded SearchView, and lists the matches in a ListView. The folder lists come from
 * FolderListActivity.folderVideos. Each match is stamped with its folder index and its position in
 * that folder, so a tap can start VideoViewActivity with the whole folder and the right starting
 * position. Collapsing the search field finishes the activity.
 */
package com.calvilor.newvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import app.text.StringDecoder;

import com.calvilor.newvideoplayer.adapter.SearchResultsAdapter;
import com.calvilor.newvideoplayer.c.MediaFile;

import java.util.ArrayList;

public class VideoSearchResultsActivity extends AppCompatActivity {
    TextView emptyMessage;
    Toolbar toolbar;
    SearchView searchView;
    ListView listView;
    /**
     * The adapter holds this list, so it is cleared and refilled in place instead of being
     * replaced.
     */
    ArrayList<MediaFile> results = new ArrayList<>();
    /**
     * loadFolders assigns the same list object that FolderListActivity.folderVideos holds, not a
     * copy, so the MediaFile objects that filterVideos changes are the ones that activity holds.
     */
    ArrayList<ArrayList<MediaFile>> folders = new ArrayList<>();
    SearchResultsAdapter adapter = null;

    /**
     * intent is not read; a call from onNewIntent just picks up the static folder lists again.
     */
    private void loadFolders(Intent intent) {
        this.folders = FolderListActivity.folderVideos;
    }

    /**
     * Blank text hides both the list and the empty message; any other text is checked against
     * every video in every folder.
     */
    private void filterVideos(String text) {
        this.results.clear();
        String query = text.trim();
        if (query.isEmpty()) {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            this.emptyMessage.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
            return;
        }
        for (int folderIndex = 0; folderIndex < this.folders.size(); folderIndex++) {
            for (int position = 0; position < this.folders.get(folderIndex).size(); position++) {
                // Both sides are lowercased, so the query "cat" matches "My_Cat.mp4".
                if (this.folders.get(folderIndex).get(position).getName().toLowerCase().contains(query.toLowerCase())) {
                    this.folders.get(folderIndex).get(position).setFolderIndex(folderIndex);
                    this.folders.get(folderIndex).get(position).setPosition(position);
                    this.results.add(this.folders.get(folderIndex).get(position));
                }
            }
        }
        if (this.results.size() > 0) {
            // The adapter and its click listener are created on the first non-empty result and
            // reused afterwards.
            if (this.adapter == null) {
                this.adapter = new SearchResultsAdapter(this, R.layout.video_list_item, this.results);
                this.listView.setAdapter(this.adapter);
                this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Intent intent = new Intent(VideoSearchResultsActivity.this, VideoViewActivity.class);
                        // The player gets the match's position within its own folder and that
                        // folder's full list, not the results list; the first result row might
                        // start the player at position 3 of folder 2.
                        intent.putExtra(StringDecoder.decode(200), VideoSearchResultsActivity.this.results.get(position).getPosition());
                        intent.putExtra(StringDecoder.decode(201), VideoSearchResultsActivity.this.folders.get(VideoSearchResultsActivity.this.results.get(position).getFolderIndex()));
                        VideoSearchResultsActivity.this.startActivityForResult(intent, 100);
                    }
                });
            } else {
                this.adapter.notifyDataSetChanged();
            }
            this.listView.setVisibility(View.VISIBLE);
            this.emptyMessage.setVisibility(View.GONE);
            return;
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        this.listView.setVisibility(View.GONE);
        // No match shows the empty message in place of the list.
        this.emptyMessage.setVisibility(View.VISIBLE);
    }

    public void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search_results);
        this.listView = (ListView) findViewById(R.id.PhoneVideoList);
        this.emptyMessage = (TextView) findViewById(R.id.empty_message);
        loadFolders(getIntent());
        setupToolbar();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Expanding the item and clearing the iconified state open the search field with focus as
        // soon as the menu is built.
        searchItem.expandActionView();
        this.searchView = (SearchView) searchItem.getActionView();
        this.searchView.setFocusable(true);
        this.searchView.setIconified(false);
        this.searchView.requestFocusFromTouch();
        this.searchView.setActivated(true);
        this.searchView.setQueryHint(StringDecoder.decode(202));
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every text change; submitting adds nothing, since
                // onQueryTextSubmit returns false.
                VideoSearchResultsActivity.this.filterVideos(newText);
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                VideoSearchResultsActivity.this.finish();
                return false;
            }

            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return false;
            }
        });
        // search_src_text is the SearchView's inner EditText, looked up only to recolor the typed
        // text and the hint.
        EditText editText = (EditText) this.searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(getResources().getColor(R.color.menutop_button));
        editText.setHintTextColor(getResources().getColor(R.color.lightGrey));
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadFolders(intent);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.action_search) {
            return super.onOptionsItemSelected(menuItem);
        }
        Toast.makeText(getApplicationContext(), StringDecoder.decode(203), Toast.LENGTH_SHORT).show();
        return true;
    }
}
