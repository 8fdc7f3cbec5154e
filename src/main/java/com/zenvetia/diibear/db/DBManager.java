/*
 * Declares the local-storage operations the app needs: storing and reading users, children,
 * schools, attendance, portfolios, moments, happenings, announcements, menus and weekly updates.
 * The add and update methods take one DB bean at a time. The save methods take whole network
 * response objects and turn them into stored rows, and several also take an isClean flag. The
 * query methods return either beans or model objects built for display.
 */
package com.zenvetia.diibear.db;

import com.zenvetia.diibear.db.bean.AnnouncementAttachmentBean;
import com.zenvetia.diibear.db.bean.AnnouncementBean;
import com.zenvetia.diibear.db.bean.AttendanceBean;
import com.zenvetia.diibear.db.bean.CenterMenuBean;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.db.bean.ChildSchoolBean;
import com.zenvetia.diibear.db.bean.HappeningBean;
import com.zenvetia.diibear.db.bean.MomentBean;
import com.zenvetia.diibear.db.bean.MomentCommentBean;
import com.zenvetia.diibear.db.bean.MomentPhotoBean;
import com.zenvetia.diibear.db.bean.PortfolioBean;
import com.zenvetia.diibear.db.bean.SchoolBean;
import com.zenvetia.diibear.db.bean.UserBean;
import com.zenvetia.diibear.db.bean.WeeklyUpdateBean;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.Attendance;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.Message;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.model.WeeklyUpdate;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public interface DBManager {

    /**
     * Closes the underlying storage, after which the operations below should not be called.
     */
    void close();

    /**
     * Takes the whole token-and-profile response, so the user and the children in that response
     * are written in one call.
     */
    void saveUserAndChildren(NetworkBean.PostToGetTokenAndProfileRsp profileRsp) throws SQLException;

    void addUser(UserBean bean) throws SQLException;

    void updateUser(UserBean bean) throws SQLException;

    /**
     * Unlike addUser and updateUser, this declares no SQLException, so the implementation must
     * handle storage failures itself.
     */
    void deleteUserAndChildren();

    void addChildSchool(ChildSchoolBean bean) throws SQLException;

    /**
     * Takes the child id as a String, although queryChildById takes a long, and returns the school
     * id as a long.
     */
    long querySchoolByChildId(String childId) throws SQLException;

    UserBean queryUserByNameOrEmail(String nameOrEmail) throws SQLException;

    void updateMessage(Message message) throws SQLException;

    /**
     * queryAllChild, addChild and updateChild declare no checked exception, unlike most of the
     * other bean operations here.
     */
    List<ChildBean> queryAllChild();

    void addChild(ChildBean child);

    void updateChild(ChildBean child);

    void addAttendance(AttendanceBean bean) throws SQLException;

    void addPortfolio(PortfolioBean bean) throws SQLException;

    ArrayList<Portfolio> queryPortFolioByChildId(long childId) throws SQLException;

    void addMoment(MomentBean bean) throws SQLException;

    void addSchool(SchoolBean bean) throws SQLException;

    void updateSchool(SchoolBean bean) throws SQLException;

    void addWeeklyUpdate(WeeklyUpdateBean bean) throws SQLException;

    /**
     * Filters weekly updates by child id, a categories String and an id, and returns display
     * models instead of beans.
     */
    ArrayList<WeeklyUpdate> queryWeeklyUpdatesByChildId(long childId, String categories, long id) throws SQLException;

    void addHappening(HappeningBean bean) throws SQLException;

    ArrayList<Common> queryHappeningsByChildId(long childId, int category, long childSchoolId) throws SQLException;

    /**
     * The isClean flag is passed to the implementation together with the response, and the method
     * declares no checked exception.
     */
    void saveHappening(NetworkBean.GetHappeningsRsp getHappeningsRsp, boolean isClean);

    void addAnnouncement(AnnouncementBean bean) throws SQLException;

    void addAnnAttachment(AnnouncementAttachmentBean bean) throws SQLException;

    ArrayList<Common> queryAnnouncementByChildId(long childSchoolId, int status, long category) throws SQLException;

    void saveAnnouncement(NetworkBean.GetAnnouncementRsp getAnnouncementRsp, boolean isClean);

    SchoolBean querySchoolById(int schoolId) throws SQLException;

    ChildBean queryChildById(long childId) throws SQLException;

    void saveMoments(NetworkBean.GetMomentRsp momentRsp, boolean isClean);

    void addPhoto(MomentPhotoBean photo) throws SQLException;

    void addComment(MomentCommentBean bean) throws SQLException;

    /**
     * Stores a moment's comments for the given moment server id and child id.
     */
    void saveMomentComments(NetworkBean.MomentComment[] comments, long momentServerId, long childId);

    MomentBean queryMomentByBatchIdAndChild(long batchId, long childId) throws SQLException;

    void saveAttendance(NetworkBean.GetAttendanceRsp getAttendanceRsp) throws SQLException;

    /**
     * Takes the start date, end date and child id as Strings and returns one Attendance model; it
     * declares no checked exception.
     */
    Attendance queryAttendanceVo(String startDate, String endDate, String childId);

    void savePortfolio(NetworkBean.GetPortfolioRsp getPortfolioRsp, boolean isClean);

    AnnouncementBean queryAnnouncementByIdAndChildID(long annId, long childId) throws SQLException;

    void saveMenus(NetworkBean.GetMenuRsp getMenuRsp);

    void addCenterMenu(CenterMenuBean bean) throws SQLException;

    /**
     * Both menu queries return a String, one found by center id and one by child id.
     */
    String queryMenusByCenterId(long centerId) throws SQLException;

    String queryMenuByChildId(long childId) throws SQLException;

    void saveWeeklyUpdate(NetworkBean.GetWeeklyUpdateRsp rsp, boolean isClean);
}
