/*
 * Fetches a JSON list of shopping tools from a URL chosen by build mode and shows it as a list
 * whose rows open each tool's link. onCreate starts GetShoppingToolsDataTask, which shows the
 * inherited loading dialog and posts an empty body on a background thread. It reads the whole
 * response into one string and parses it with Gson into a ShoppingToolsList. Back on the main
 * thread the task dismisses the dialog, drops three tools by title, and installs an adapter plus a
 * click listener built over the filtered list. onStop also dismisses the dialog if the task is
 * still running.
 */
package com.garbetor.toolbox.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.toolbox.foundation.utilities.ShoppingToolsAdapter;
import com.garbetor.toolbox.model.ShoppingTools;
import com.garbetor.toolbox.model.ShoppingToolsList;
import com.garbetor.toolbox.utilities.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class ShoppingToolsActivity
    extends ToolboxBaseActivity
    implements AdapterView.OnItemClickListener
{
    /**
     * Found in initUI; its adapter and real click handling are set only in the task's
     * onPostExecute.
     */
    private ListView shoppingToolsListview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.toolbox_shopping_tools);
        
        // Uses the production URL only when the build mode is production, and the QA URL for every
        // other mode. Starting the task before initUI works because onPostExecute runs on the main
        // thread only after onCreate has returned, by which time the list view has been found.
        new GetShoppingToolsDataTask().execute((Environment.getBuildMode().equals(Environment.BuildMode.production)) ? Constants.TOOLBOX_CONFIGURATION_TOOLS_URL_PROD : Constants.TOOLBOX_CONFIGURATION_TOOLS_URL_QA);
        
        initUI();
    }

    private void initUI()
    {
        shoppingToolsListview = (ListView) findViewById(R.id.shopping_tools_listview);
        
        // The activity's own onItemClick does nothing, so taps before data arrives have no effect;
        // onPostExecute later replaces this listener.
        shoppingToolsListview.setOnItemClickListener(this);
    }
    

    @Override
    protected void onStop()
    {
        super.onStop();
        
        // killCustomProgressDialog ignores a dialog that was never shown or is already hidden, so
        // stopping after the task finished is harmless.
        killCustomProgressDialog();
    }
    
    private class GetShoppingToolsDataTask
        extends AsyncTask<String, Void, ShoppingToolsList>
    {

        @Override
        protected void onPreExecute()
        {
            showCustomProgressDialogInForeground();
        }

        @Override
        protected ShoppingToolsList doInBackground(String... args)
        {

            BufferedReader reader = null;
            // Stays null if any step of the request throws; Gson returns null for null input,
            // which onPostExecute treats as no data.
            String responseString = null;
            try
            {
                // Defined URL where to send data
                URL url = new URL(args[0]);

                // Send POST data request
                URLConnection conn = url.openConnection();
                // Enabling output makes the connection send a request body, which for HTTP turns
                // the request into a POST; the body written is empty.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write("");
                wr.flush();

                // Get the server response
                reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                // readLine strips line terminators and the lines are joined with no separator;
                // JSON whitespace between tokens is insignificant, so parsing still works.
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line).append("");
                }

                // Append Server Response To Content String
                responseString = sb.toString();
            }
            catch(Exception ex)
            {
                // Failures are only logged, and execution falls through to parsing with
                // responseString still null.
                ex.printStackTrace();
            }
            finally
            {
                // The reader is closed whether or not reading succeeded; a failing close is logged
                // and does not change the result.
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            Gson gson = new GsonBuilder().create();
            
            // Parsing happens on the background thread; malformed JSON is caught and yields no
            // data.
            try
            {
                return gson.fromJson(responseString, ShoppingToolsList.class);
            }
            catch(JsonParseException e)
            {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ShoppingToolsList responseData)
        {
           
            killCustomProgressDialog();
            
            // When the request or parsing failed, or the payload has no tools list, nothing is
            // installed and the list stays empty.
            if(responseData!=null&&responseData.getShoppingTools()!=null)
            {
                // Holds only the tools that pass the title filter; the click listener below
                // captures this list, so positions match the adapter.
                List<ShoppingTools> mTools = new ArrayList<>();
                for(ShoppingTools tools:responseData.getShoppingTools())
                {
                    // Exact, case-insensitive title match: "fencing project planner" is skipped,
                    // while "Fencing Planner" is kept.
                    if("Fencing Project Planner".equalsIgnoreCase(tools.getTitle())||
                            "Decking Project Planner".equalsIgnoreCase(tools.getTitle())||
                            "Weed, Plant & Pest Problem Solver".equalsIgnoreCase(tools.getTitle()))
                        continue;
                    mTools.add(tools);
                }
                
                shoppingToolsListview.setAdapter(new ShoppingToolsAdapter(ShoppingToolsActivity.this, mTools));
                // Replaces the listener set in initUI.
                shoppingToolsListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Positions refer to the filtered list shown by the adapter
                        launchBrowser(mTools.get(position).getUrl());
                        
                    }
                });
            }
        }

    }
    
    /**
     * Sends an implicit ACTION_VIEW intent, so any app able to view the URI, normally a browser,
     * handles it.
     */
    public void launchBrowser(String url)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Left empty; list taps are handled by the listener installed in onPostExecute.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        
    }
}
