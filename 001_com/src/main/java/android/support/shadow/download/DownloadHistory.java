/*
 * Keeps a persisted list of ad download records and, when a tracked package is installed, reports
 * install-finished and activation for it once. Records are stored as one JSON array string under
 * the key "app_track_info2" through AdSdkHelper; every operation loads the whole list, changes it
 * and writes it back, with no copy kept in memory. New records go to the front, so the first match
 * found is the newest.
 */
package android.support.shadow.download;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.bean.AdRecord;
import android.support.shadow.download.pkg.PackageUtils;
import android.support.shadow.report2.AdEventReporter;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadHistory {

   public static void addRecord(AdRecord oldRecord) {
      insertRecord(oldRecord);
   }

   // Reports install and activation for a tracked package; launches it if it was recorded less than ten minutes ago.
   public static void reportIfRecent(String pkgname) {
      // Removing the record before reporting means a package is reported only once. Example: a
      // record made five minutes ago gives 300000 ms, below 600000 (ten minutes), so the app is
      // launched; after eleven minutes it is only reported.
      AdRecord record = removeRecord(pkgname);
      if(record != null) {
         NewsEntity newsEntity = AdRecord.toNewsEntity(record);
         AdEventReporter.reportInstallFinish(newsEntity);
         AdEventReporter.reportActive(newsEntity);
         if(System.currentTimeMillis() - record.time < 600000L) {
            PackageUtils.launchAppSafely(AdSdkHelper.getAppContext(), pkgname);
         }
      }

   }

   private static void insertRecord(AdRecord oldRecord) {
      List<AdRecord> recordList = loadRecords();
      if(recordList.isEmpty()) {
         recordList.add(oldRecord);
         saveRecords(recordList);
      } else {
         int count = recordList.size();
         // The list caps at 31: with 31 stored, the oldest is dropped to leave 30 and the new
         // record makes 31 again; with 30 stored nothing is dropped.
         if(count > 30) {
            recordList.remove(count - 1);
         }

         recordList.add(0, oldRecord);
         saveRecords(recordList);
      }
   }

   private static AdRecord removeRecord(String pkgname) {
      List<AdRecord> recordList = loadRecords();
      if(recordList.isEmpty()) {
         return null;
      } else {
         int count = recordList.size();
         int idx = -1;

         for(int i = 0; i < count; ++i) {
            AdRecord pi = recordList.get(i);
            // pkgname must not be null. Only the first, newest matching record is removed; older
            // duplicates for the same package stay.
            if(pkgname.equals(pi.pkgname)) {
               idx = i;
               break;
            }
         }

         if(idx == -1) {
            return null;
         } else {
            AdRecord removed = recordList.remove(idx);
            saveRecords(recordList);
            return removed;
         }
      }
   }

   private static void saveRecords(List<AdRecord> recordList) {
      // An empty list deletes the stored key rather than writing an empty array; loadRecords
      // treats a missing value as an empty list, so both read back the same.
      if(recordList != null && recordList.size() != 0) {
         try {
            JSONArray array = new JSONArray();
            int size = recordList.size();

            for(int i = 0; i < size; ++i) {
               AdRecord oldRecord = recordList.get(i);
               JSONObject oldRecordJson = AdRecord.toJson(oldRecord);
               // Records that toJson cannot convert are left out of storage. If serialization
               // throws, the previously stored string stays untouched.
               if(oldRecordJson != null) {
                  array.put(oldRecordJson);
               }
            }

            String trackInfoString = array.toString();
            AdSdkHelper.saveStringValue("app_track_info2", trackInfoString);
         } catch (Exception e) {
         }
      } else {
         AdSdkHelper.removeCachedValue("app_track_info2");
      }
   }

   private static List<AdRecord> loadRecords() {
      String trackInfoString = AdSdkHelper.getCachedString("app_track_info2", null);
      if(TextUtils.isEmpty(trackInfoString)) {
         return new ArrayList<>();
      } else {
         try {
            JSONArray array = new JSONArray(trackInfoString);
            int length = array.length();
            List<AdRecord> data = new ArrayList<>(length);

            for(int i = 0; i < length; ++i) {
               JSONObject item = array.optJSONObject(i);
               AdRecord oldRecord = AdRecord.fromJson(item);
               // Entries that fromJson rejects are skipped, and unparseable stored text yields an
               // empty list instead of an error.
               if(oldRecord != null) {
                  data.add(oldRecord);
               }
            }

            return data;
         } catch (Exception e) {
            return new ArrayList<>();
         }
      }
   }
}
