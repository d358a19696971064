/*
 * Activity that downloads an XML list of related apps on a background task, parses each App
 * element into a suggestedListItems, and shows the results in a ListView. onCreate picks the list
 * to load and starts the task. onPreExecute shows a progress dialog. doInBackground returns the
 * raw text. onPostExecute hides the dialog, parses the text into applicationsList and attaches the
 * adapter. During parsing, dataOne and applicationsList are fields shared between the parse
 * events.
 */
package com.garbetor.toolbox.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.toolbox.foundation.utilities.ApplicationXMLHandler;
import com.garbetor.toolbox.foundation.utilities.SuggestedListAdapter;
import com.garbetor.toolbox.foundation.utilities.ToolboxSharedPrefConstants;
import com.garbetor.toolbox.foundation.utilities.ToolboxSharedPrefUtils;
import com.garbetor.toolbox.foundation.utilities.suggestedListItems;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Toolbox_SuggestedAppsActivity extends ToolboxBaseActivity {

  private ListView listViewFootballLegend;
  /**
   * Stays null until a download succeeds, then is rebuilt on each parse.
   */
  private Vector<suggestedListItems> applicationsList = null;
  /**
   * Item being filled in: created at each App start tag and added to the list at the matching end
   * tag.
   */
  suggestedListItems dataOne = null;
  private Context mContext;
  ApplicationXMLHandler appHandler;
  /**
   * The pro build always loads this list, whatever the environment preference says.
   */
  String proUrl = "https://content.example/mcontent/Mobile/RelatedApps/RelatedAppsPro.xml";
  String appProdUrl = "https://content.example/mcontent/Mobile/RelatedApps/RelatedApps.xml";
  String appQAUrl = "https://content-qa.example/mcontent/Mobile/RelatedApps/RelatedApps.xml";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.toolbox_suggestedapps);
    boolean isProductionEnv =
        ToolboxSharedPrefUtils.getBooleanPreference(this, ToolboxSharedPrefConstants.IS_APP_ENVIRONMENT_PROD);
    //This is an activity
    mContext = this;

    listViewFootballLegend = (ListView) findViewById(R.id.Application_list);
    try {
      // The static pro flag takes priority; only non-pro builds choose between the production and
      // QA lists by preference.
      if (!ToolboxActivity.isProApp) {
        new GetRelatedAppsDataTask().execute(isProductionEnv ? appProdUrl : appQAUrl);
      } else {
        new GetRelatedAppsDataTask().execute(proUrl);
      }

    } catch (Exception e) {
      Log.i(this.getClass().getSimpleName(), "SuggestedAppsExcepiton:" + e);

    }

  }

  private class GetRelatedAppsDataTask extends AsyncTask<String, String, String> {


    @Override
    protected void onPreExecute() {
      Meldelio.evaluateEvent(this, "onPreExecute", null);
      showCustomProgressDialogInForeground();
    }

    protected String doInBackground(String... urls) {
      Meldelio.evaluateEvent(this, "doInBackground", new Object[] {urls});
      String data = "";
      String appData = null;
      BufferedReader reader = null;
      try {
        data = "";
        URL url = new URL(urls[0]);
        URLConnection conn = url.openConnection();
        // Output is enabled and the empty string is written as the request body before the
        // response stream is opened.
        conn.setDoOutput(true);
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        wr.write(data);
        wr.flush();

        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        StringBuilder sb = new StringBuilder();
        String line = null;
        // readLine drops line terminators, so lines are joined with no separator; for example
        // "a\nb" becomes "ab".
        while ((line = reader.readLine()) != null) {
          sb.append("" + line);
        }
        appData = sb.toString();

      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          reader.close();
        } catch (Exception ex) {
          ex.printStackTrace();

        }
      }
      // Null whenever any step above throws, which makes onPostExecute skip parsing and leave the
      // list without an adapter.
      return appData;
    }

    @Override
    protected void onPostExecute(String result) {
      Meldelio.evaluateEvent(this, "onPostExecute", new Object[] {result});
      killCustomProgressDialog();
      String xmlStr = null;
      if (result != null) {
        // Removes whitespace between adjacent tags before parsing; for example "</Title>\n
        // <Image>" becomes "</Title><Image>".
        xmlStr = result.replaceAll(">\\s*<", "><");
        Log.i(this.getClass().getSimpleName(), xmlStr);

        try {
          XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
          factory.setNamespaceAware(true);
          XmlPullParser xpp = factory.newPullParser();
          xpp.setInput(new StringReader(xmlStr));
          String currentValue = "";
          // Steps off START_DOCUMENT so that the loop begins at the first real event.
          xpp.next();
          int eventType = xpp.getEventType();
          applicationsList = new Vector<suggestedListItems>();
          Log.i(this.getClass().getSimpleName(), "eventType : " + eventType);
          while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
              case XmlPullParser.START_DOCUMENT:
                break;
              case XmlPullParser.START_TAG:

                if (xpp.getName().equalsIgnoreCase("App")) {
                  dataOne = new suggestedListItems();

                }
                break;
              case XmlPullParser.TEXT:
                // Holds the most recent text; because it is never cleared, an element with no text
                // receives the previous element's text.
                currentValue = xpp.getText();
                break;
              case XmlPullParser.END_TAG:
                if (dataOne == null) {
                  break;
                }
                // Title, CompanyName and PackageName are matched case-sensitively, and Image and
                // AppCategory are matched ignoring case. The App start tag also ignores case, but
                // only an exact "App" end tag adds the item.
                if (xpp.getName().trim().equals("Title")) {
                  // Assumes an App start tag came first; fields before any App are skipped.
                  dataOne.setName(currentValue);
                } else if (xpp.getName().trim().equals("CompanyName")) {
                  dataOne.setNick(currentValue);
                } else if (xpp.getName().trim().equals("PackageName")) {
                  dataOne.setNation(currentValue);
                } else if (xpp.getName().trim().equalsIgnoreCase("Image")) {
                  dataOne.setImage(currentValue);
                } else if (xpp.getName().trim().equalsIgnoreCase("AppCategory")) {
                  dataOne.setType(currentValue);
                } else if (xpp.getName().trim().equals("App")) {
                  applicationsList.add(dataOne);
                }
                break;
            }
            eventType = xpp.next();
          }

        } catch (XmlPullParserException e1) {
          e1.printStackTrace();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
        // Reached only when the download returned text, even if parsing failed part way.
        printProducts();
      }
    }

    private void printProducts() {
      Meldelio.evaluateEvent(this, "printProducts", null);
      // The adapter reads the current Vector, so it shows whatever the last parse produced.
      SuggestedListAdapter sbla = new SuggestedListAdapter(mContext, R.layout.toolbox_suggestedapps_list, applicationsList);
      listViewFootballLegend.setAdapter(sbla);

    }

  }
}
