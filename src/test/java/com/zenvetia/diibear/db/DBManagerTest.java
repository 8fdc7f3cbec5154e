/*
 * Exercises DAOManager on Robolectric's SQLite through the same save and query calls the app
 * makes, feeding it JSON that JsonUtils parses into the NetworkBean response types. Three of the
 * four tests store the login response first, because menus and moments are looked up through the
 * stored children and their centres. setUp calls reset and then gets the manager for the current
 * application; reset is called again after each test.
 */
package com.zenvetia.diibear.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.db.bean.UserBean;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.util.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The storage the login and home screens rest on, through DAOManager/DBManager as the app calls them,
 * on Robolectric's SQLite (the SQLCipher stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    /** A login (token and profile) response: one guardian, two children in two centres. */
    private static final String LOGIN_RSP = "{\"token\":\"t0k\",\"user\":{"
            + "\"pk\":501,\"username\":\"Parent.One\",\"email\":\"Parent.One@Example.com\","
            + "\"fullname\":\"Pat One\",\"avatar\":\"http://img/p.png\",\"guardian\":{\"id\":77},"
            + "\"children\":["
            + "{\"id\":1001,\"fullname\":\"Amy One\",\"nickName\":\"Amy\",\"gender\":2,"
            + "\"date_of_birth\":\"2019-05-01\",\"avatar\":\"http://img/a.png\",\"birth_range\":1,"
            + "\"centers\":[{\"id\":11,\"name\":\"Sunny Centre\",\"logo\":\"http://img/s.png\",\"center_type\":\"1\"}]},"
            + "{\"id\":1002,\"fullname\":\"Ben One\",\"nickName\":\"Ben\",\"gender\":1,"
            + "\"date_of_birth\":\"2021-02-03\",\"avatar\":\"http://img/b.png\",\"birth_range\":0,"
            + "\"centers\":[{\"id\":12,\"name\":\"Moon Centre\",\"logo\":\"http://img/m.png\",\"center_type\":\"2\"}]}"
            + "]}}";

    /**
     * Menus for two centres; status 1 is what lets saveMenus store them, as the test's last step
     * shows.
     */
    private static final String MENU_RSP = "{\"status\":1,\"menus\":["
            + "{\"centerid\":11,\"menu\":[\"message\",\"moments\",\"estore\"]},"
            + "{\"centerid\":12,\"menu\":[\"message\"]}]}";

    /**
     * Taken from getInstance in setUp, after reset, for every test.
     */
    private DAOManager db;

    @Before
    public void setUp() {
        // A manager left open by an earlier test is bound to that test's application.
        AppTestSupport.reset();
        // The manager is tied to the application Robolectric created for this test.
        db = DAOManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    private void login() throws Exception {
        // The JSON is parsed into the same response type the network layer returns and then stored
        // in one call.
        db.saveUserAndChildren(JsonUtils.fromJson(LOGIN_RSP, NetworkBean.PostToGetTokenAndProfileRsp.class));
    }

    @Test
    public void loginResponseStoresUserAndChildren() throws Exception {
        login();
        // A second login with the same response updates the rows instead of adding new ones.
        login();

        // The lookup by user name finds the stored guardian with the user id, guardian id and full
        // name from the response.
        UserBean user = db.queryUserByNameOrEmail("Parent.One");
        assertNotNull(user);
        assertEquals(501, user.getUserId());
        assertEquals(77, user.getGuardianId());
        assertEquals("Pat One", user.getFullName());
        // The email is stored in lower case, and the lookup ignores case: the mixed-case query
        // below finds the same user.
        assertEquals("parent.one@example.com", user.getEmail());
        assertEquals(user.getUserId(), db.queryUserByNameOrEmail("PARENT.ONE@example.com").getUserId());
        // Two children after two logins shows that the second save updated the rows rather than
        // adding copies.
        assertEquals(2, user.getChildren().size());

        assertEquals(2, db.queryAllChild().size());
        ChildBean amy = db.queryChildById(1001);
        assertEquals("Amy One", amy.getFullname());
        assertEquals("Amy", amy.getNickName());
        // The child's centre type is copied from its centre in the response as the string 1, and
        // its school count is the number of its centres.
        assertEquals("1", amy.getCentertype());
        assertEquals(1, amy.getSchoolCount());
        assertEquals(501, amy.getUser().getUserId());
        // querySchoolByChildId takes the child id as a string and gives the id of that child's
        // centre.
        assertEquals(11, db.querySchoolByChildId("1001"));
        assertEquals(12, db.querySchoolByChildId("1002"));

        // After the delete, the name lookup gives null and the child table is empty.
        db.deleteUserAndChildren();
        assertNull(db.queryUserByNameOrEmail("parent.one"));
        assertTrue(db.queryAllChild().isEmpty());
    }

    @Test
    public void menusAreStoredPerCentreAndFoundForAChild() throws Exception {
        login();
        // The menus are saved after login, since they are found for a child through the child's
        // stored school.
        db.saveMenus(JsonUtils.fromJson(MENU_RSP, NetworkBean.GetMenuRsp.class));

        // Splitting the stored menu on commas gives back the three entries for centre 11 in their
        // original order.
        assertEquals(Arrays.asList("message", "moments", "estore"),
                Arrays.asList(db.queryMenuByChildId(1001).split(",")));
        assertEquals(Arrays.asList("message"), Arrays.asList(db.queryMenuByChildId(1002).split(",")));
        // A child with no stored school has no menu.
        assertEquals("", db.queryMenuByChildId(999));

        // Only a response with status 1 replaces the stored menus.
        db.saveMenus(JsonUtils.fromJson("{\"status\":0,\"menus\":[]}", NetworkBean.GetMenuRsp.class));
        // After the status 0 response, centre 12 still has its earlier single-item menu.
        assertEquals(Arrays.asList("message"), Arrays.asList(db.queryMenuByChildId(1002).split(",")));
    }

    @Test
    public void momentPhotosKeepTheirTakenDate() throws Exception {
        login();
        // The moments are saved while a child read back from the database is the current child in
        // GlobalState.
        GlobalState.currentChild = db.queryChildById(1001);
        db.saveMoments(JsonUtils.fromJson("{\"status\":1,\"photos\":[{\"batch_id\":9001,\"uploaded_photos\":["
                + "{\"photo\":\"/media/p.jpg\",\"location\":\"Art room\",\"takendate\":\"2024-03-04\"}]}]}",
                NetworkBean.GetMomentRsp.class), true);

        // momentPhotoDao is queried by column name, so these two checks tie the location and
        // takendate columns to the values in the response.
        assertEquals(1, db.momentPhotoDao.queryForEq("location", "Art room").size());
        assertEquals(1, db.momentPhotoDao.queryForEq("takendate", "2024-03-04").size());
    }

    @Test
    public void uploadQueueAddAndRemove() throws Exception {
        List<RecordUploadPhoto> photos = new ArrayList<>();
        // Both photos share batch 42 and student 1001 and differ only in their uuid, file path and
        // name.
        for (String uuid : new String[]{"uuid-1", "uuid-2"}) {
            RecordUploadPhoto photo = new RecordUploadPhoto();
            photo.setUuid(uuid);
            photo.setPhotoUri("/sdcard/" + uuid + ".jpg");
            photo.setPhotoName(uuid + ".jpg");
            photo.setBatchId(42);
            photo.setStudents(1001);
            // Both are marked failed before they are queued, and the read-back below expects
            // false.
            photo.setFailed(true);
            photos.add(photo);
        }
        db.insertRecordPhotoUpload(photos);
        // Queuing the same uuids again updates them in place.
        db.insertRecordPhotoUpload(photos);

        List<RecordUploadPhoto> queued = db.queryRecordPhotoUpload();
        assertEquals(2, queued.size());
        // The rows come back in the order inserted, so uuid-1 is first.
        RecordUploadPhoto first = queued.get(0);
        assertEquals("uuid-1", first.getUuid());
        assertEquals("/sdcard/uuid-1.jpg", first.getPhotoUri());
        assertEquals(42, first.getBatchId());
        assertEquals(1001, first.getStudents());
        // A queued photo starts as not failed.
        assertEquals(false, first.isFailed());

        // Deleting by uuid removes only that row, leaving uuid-2 as the single queued photo.
        db.deleteRecordUploadByUUID("uuid-1");
        queued = db.queryRecordPhotoUpload();
        assertEquals(1, queued.size());
        assertEquals("uuid-2", queued.get(0).getUuid());

        // deleteAllRecordUploadPhotos empties the queue, and the query then gives an empty list.
        db.deleteAllRecordUploadPhotos();
        assertTrue(db.queryRecordPhotoUpload().isEmpty());
    }
}
