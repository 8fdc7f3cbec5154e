/*
 * Opens the app's SQLCipher-encrypted SQLite database through OrmLite and hands out one lazily
 * built DAO per bean type. Callers get a DAO from its getter, which fetches it with getDao the
 * first time and reuses the cached instance afterwards. The open helper calls onCreate on a fresh
 * database to build every table, and onUpgrade when the stored version is lower than
 * DATABASE_VERSiON. An upgrade drops every table and then recreates it, so any version bump
 * deletes all locally stored rows.
 */
package com.zenvetia.diibear.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zenvetia.diibear.db.bean.AnnouncementAttachmentBean;
import com.zenvetia.diibear.db.bean.AnnouncementBean;
import com.zenvetia.diibear.db.bean.ArticalBean;
import com.zenvetia.diibear.db.bean.ArticalBookmarkBean;
import com.zenvetia.diibear.db.bean.ArticalCommentBean;
import com.zenvetia.diibear.db.bean.AttendanceBean;
import com.zenvetia.diibear.db.bean.CenterMenuBean;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.db.bean.ChildHealthBean;
import com.zenvetia.diibear.db.bean.ChildSchoolBean;
import com.zenvetia.diibear.db.bean.HappeningBean;
import com.zenvetia.diibear.db.bean.ImmunisationTakenBean;
import com.zenvetia.diibear.db.bean.InvoiceBean;
import com.zenvetia.diibear.db.bean.MessageBean;
import com.zenvetia.diibear.db.bean.MomentBean;
import com.zenvetia.diibear.db.bean.MomentCommentBean;
import com.zenvetia.diibear.db.bean.MomentPhotoBean;
import com.zenvetia.diibear.db.bean.PhotoForRecordUploadBean;
import com.zenvetia.diibear.db.bean.PortfolioBean;
import com.zenvetia.diibear.db.bean.ReceiptBean;
import com.zenvetia.diibear.db.bean.SchoolBean;
import com.zenvetia.diibear.db.bean.UserBean;
import com.zenvetia.diibear.db.bean.WeeklyUpdateBean;
import com.zenvetia.diibear.model.daily.PhotoForUploadBean;
import com.zenvetia.diibear.util.LogUtil;

import java.sql.SQLException;

import net.sqlcipher.database.SQLiteDatabase;

public class DAOHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Database file name; changing it makes the helper open a different, new database instead of
     * the existing one.
     */
    private static final String DATABASE_NAME = "diibear_db_new";
    /**
     * Passed to the SQLCipher-backed helper as the password for opening the encrypted database; a
     * database created with one key cannot be opened with another.
     */
    private static final String KEY = "YOUR_DATABASE_KEY";
    /**
     * Version number compared with the stored database version; raising it, for example from 10997
     * to 10998, makes onUpgrade drop and recreate every table.
     */
    private static final int DATABASE_VERSiON = 10998;

    /**
     * Cached DAOs, each null until its getter first runs; the second type argument is the bean's
     * id type (Integer or Long) and must match the bean's id field.
     */
    private Dao<UserBean, Integer> userDao;
    private Dao<ChildBean, Long> childDao;
    private Dao<ChildHealthBean, Long> childHealthDao;
    private Dao<MessageBean, Integer> messageDao;
    private Dao<SchoolBean, Integer> schoolDao;
    private Dao<ChildSchoolBean, Integer> childSchoolDao;
    private Dao<PortfolioBean, Long> portfolioDao;
    private Dao<WeeklyUpdateBean, Long> weeklyUpdateDao;
    private Dao<ImmunisationTakenBean, Long> immunisationTakenDao;
    private Dao<AttendanceBean, Long> attendanceDao;
    private Dao<ReceiptBean, Long> receiptDao;
    private Dao<HappeningBean, Long> happeningDao;
    private Dao<AnnouncementBean, Long> announcementDao;
    private Dao<AnnouncementAttachmentBean, Long> annAttachmentDao;
    private Dao<PhotoForUploadBean, Integer> photoUploadDao;
    private Dao<MomentBean, Long> momentDao;
    private Dao<MomentCommentBean, Long> momentCommentDao;
    private Dao<MomentPhotoBean, Long> momentPhotoDao;
    private Dao<CenterMenuBean, Integer> centerMenuDao;
    private Dao<InvoiceBean, Long> invoiceDao;
    private Dao<PhotoForRecordUploadBean, Integer> photoRecordUploadDao;

    public DAOHelper(Context context) {
        super(context, DATABASE_NAME, KEY, null, DATABASE_VERSiON);
    }

    /**
     * After the connection is closed, these three cached DAOs are set to null so their getters
     * fetch new DAOs on the next call.
     */
    @Override
    public void close() {
        super.close();
        userDao = null;
        photoRecordUploadDao = null;
        photoUploadDao = null;
    }

    /**
     * Lazily fetches the DAO on first use and caches it; if getDao throws SQLException the stack
     * trace is printed and null is returned, so callers must handle a null DAO. Every getter below
     * follows the same pattern.
     */
    public Dao<UserBean, Integer> getUserDao() {
        if (userDao == null) {
            try {
                userDao = getDao(UserBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return userDao;
    }

    public Dao<ChildBean, Long> getChildDao() {
        if (childDao == null) {
            try {
                childDao = getDao(ChildBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return childDao;
    }

    public Dao<ChildHealthBean, Long> getChildHealthDao() {
        if (childHealthDao == null) {
            try {
                childHealthDao = getDao(ChildHealthBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return childHealthDao;
    }

    public Dao<MessageBean, Integer> getMessageDao() {
        if (messageDao == null) {
            try {
                messageDao = getDao(MessageBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return messageDao;
    }

    public Dao<SchoolBean, Integer> getSchoolDao() {
        if (schoolDao == null) {
            try {
                schoolDao = getDao(SchoolBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return schoolDao;
    }

    public Dao<ChildSchoolBean, Integer> getChildSchoolDao() {
        if (childSchoolDao == null) {
            try {
                childSchoolDao = getDao(ChildSchoolBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return childSchoolDao;
    }

    public Dao<PortfolioBean, Long> getPortfolioDao() {
        if (portfolioDao == null) {
            try {
                portfolioDao = getDao(PortfolioBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return portfolioDao;
    }

    public Dao<WeeklyUpdateBean, Long> getWeeklyUpdateDao() {
        if (weeklyUpdateDao == null) {
            try {
                weeklyUpdateDao = getDao(WeeklyUpdateBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return weeklyUpdateDao;
    }

    public Dao<ImmunisationTakenBean, Long> getImmunisationTakenDao() {
        if (immunisationTakenDao == null) {
            try {
                immunisationTakenDao = getDao(ImmunisationTakenBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return immunisationTakenDao;
    }

    public Dao<AttendanceBean, Long> getAttendanceDao() {
        if (attendanceDao == null) {
            try {
                attendanceDao = getDao(AttendanceBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return attendanceDao;
    }

    public Dao<ReceiptBean, Long> getReceiptDao() {
        if (receiptDao == null) {
            try {
                receiptDao = getDao(ReceiptBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return receiptDao;
    }

    public Dao<HappeningBean, Long> getHappeningDao() {
        if (happeningDao == null) {
            try {
                happeningDao = getDao(HappeningBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return happeningDao;
    }

    public Dao<AnnouncementBean, Long> getAnnouncementDao() {
        if (announcementDao == null) {
            try {
                announcementDao = getDao(AnnouncementBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return announcementDao;
    }

    public Dao<AnnouncementAttachmentBean, Long> getAnnAttachmentDao() {
        if (annAttachmentDao == null) {
            try {
                annAttachmentDao = getDao(AnnouncementAttachmentBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return annAttachmentDao;
    }

    /**
     * PhotoForUploadBean is imported from the model.daily package rather than db.bean, and its DAO
     * is keyed by Integer.
     */
    public Dao<PhotoForUploadBean, Integer> getPhotoUploadDao() {
        if (photoUploadDao == null) {
            try {
                photoUploadDao = getDao(PhotoForUploadBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return photoUploadDao;
    }

    public Dao<MomentBean, Long> getMomentDao() {
        if (momentDao == null) {
            try {
                momentDao = getDao(MomentBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return momentDao;
    }

    public Dao<MomentCommentBean, Long> getMomentCommentDao() {
        if (momentCommentDao == null) {
            try {
                momentCommentDao = getDao(MomentCommentBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return momentCommentDao;
    }

    public Dao<MomentPhotoBean, Long> getMomentPhotoDao() {
        if (momentPhotoDao == null) {
            try {
                momentPhotoDao = getDao(MomentPhotoBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return momentPhotoDao;
    }

    public Dao<CenterMenuBean, Integer> getCenterMenuDao() {
        if (centerMenuDao == null) {
            try {
                centerMenuDao = getDao(CenterMenuBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return centerMenuDao;
    }

    public Dao<InvoiceBean, Long> getInvoiceDao() {
        if (invoiceDao == null) {
            try {
                invoiceDao = getDao(InvoiceBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return invoiceDao;
    }

    /**
     * Same lazy pattern; this DAO is one of the three that close() clears, so after close() it is
     * fetched again on its next use.
     */
    public Dao<PhotoForRecordUploadBean, Integer> getPhotoRecordUploadDao() {
        if (photoRecordUploadDao == null) {
            try {
                photoRecordUploadDao = getDao(PhotoForRecordUploadBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return photoRecordUploadDao;
    }

    /**
     * Called by the open helper when the database file does not yet exist; each createTable builds
     * one table from the bean's OrmLite annotations.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Logged so a first-time database creation can be seen in the log.
            LogUtil.info(DAOHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, UserBean.class);
            TableUtils.createTable(connectionSource, ChildBean.class);
            TableUtils.createTable(connectionSource, ChildHealthBean.class);
            TableUtils.createTable(connectionSource, MessageBean.class);
            TableUtils.createTable(connectionSource, SchoolBean.class);
            TableUtils.createTable(connectionSource, ChildSchoolBean.class);
            // The Artical, ArticalComment and ArticalBookmark tables are created here and dropped
            // in onUpgrade, but this class has no getter for them.
            TableUtils.createTable(connectionSource, ArticalBean.class);
            TableUtils.createTable(connectionSource, ArticalCommentBean.class);
            TableUtils.createTable(connectionSource, PortfolioBean.class);
            TableUtils.createTable(connectionSource, ImmunisationTakenBean.class);
            TableUtils.createTable(connectionSource, AttendanceBean.class);
            TableUtils.createTable(connectionSource, ReceiptBean.class);
            TableUtils.createTable(connectionSource, HappeningBean.class);
            TableUtils.createTable(connectionSource, ArticalBookmarkBean.class);
            TableUtils.createTable(connectionSource, WeeklyUpdateBean.class);
            TableUtils.createTable(connectionSource, AnnouncementBean.class);
            TableUtils.createTable(connectionSource, AnnouncementAttachmentBean.class);
            TableUtils.createTable(connectionSource, MomentBean.class);
            TableUtils.createTable(connectionSource, MomentCommentBean.class);
            TableUtils.createTable(connectionSource, MomentPhotoBean.class);
            TableUtils.createTable(connectionSource, CenterMenuBean.class);
            TableUtils.createTable(connectionSource, InvoiceBean.class);
            TableUtils.createTable(connectionSource, PhotoForRecordUploadBean.class);
        } catch (SQLException e) {
            LogUtil.e(DAOHelper.class.getName(),"Can't create database " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Called when the stored version differs from DATABASE_VERSiON; there is no migration step, so
     * every table is wiped and rebuilt.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        // Only a higher new version triggers the rebuild; when newVer is equal to or lower than
        // oldVer nothing happens and the existing tables are kept.
        if (newVer > oldVer) {
            try {
                LogUtil.info(DAOHelper.class.getName(), "onUpgrade");
                // The true argument tells dropTable to ignore errors, so a table that is missing,
                // for example one added in a later version, does not stop the drop sequence.
                TableUtils.dropTable(connectionSource, UserBean.class, true);
                TableUtils.dropTable(connectionSource, ChildBean.class, true);
                TableUtils.dropTable(connectionSource, ChildHealthBean.class, true);
                TableUtils.dropTable(connectionSource, MessageBean.class, true);
                TableUtils.dropTable(connectionSource, SchoolBean.class, true);
                TableUtils.dropTable(connectionSource, ChildSchoolBean.class, true);
                TableUtils.dropTable(connectionSource, ArticalBean.class, true);
                TableUtils.dropTable(connectionSource, ArticalCommentBean.class, true);
                TableUtils.dropTable(connectionSource, PortfolioBean.class, true);
                TableUtils.dropTable(connectionSource, ImmunisationTakenBean.class, true);
                TableUtils.dropTable(connectionSource, AttendanceBean.class, true);
                TableUtils.dropTable(connectionSource, ReceiptBean.class, true);
                TableUtils.dropTable(connectionSource, HappeningBean.class, true);
                TableUtils.dropTable(connectionSource, ArticalBookmarkBean.class, true);
                TableUtils.dropTable(connectionSource, WeeklyUpdateBean.class, true);
                TableUtils.dropTable(connectionSource, AnnouncementBean.class, true);
                TableUtils.dropTable(connectionSource, AnnouncementAttachmentBean.class, true);
                TableUtils.dropTable(connectionSource, MomentBean.class, true);
                TableUtils.dropTable(connectionSource, MomentCommentBean.class, true);
                TableUtils.dropTable(connectionSource, MomentPhotoBean.class, true);
                TableUtils.dropTable(connectionSource, CenterMenuBean.class, true);
                TableUtils.dropTable(connectionSource, InvoiceBean.class, true);
                TableUtils.dropTable(connectionSource, PhotoForRecordUploadBean.class, true);
                // Rebuilds all tables through the same code as a fresh install, so the schema
                // after an upgrade always matches onCreate.
                onCreate(sqLiteDatabase, connectionSource);
            } catch (SQLException e) {
                // Logs the failure and rethrows it unchecked, which aborts the database open.
                LogUtil.e(DAOHelper.class.getName(),"Can't drop databases " + e.getMessage());
                throw new RuntimeException(e);
            }
        }
    }
}
