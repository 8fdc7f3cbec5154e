/*
 * Stores server responses for the signed-in user and their children in a SQLCipher-backed SQLite
 * database through ORMLite DAOs, and reads them back as display models. It also keeps a local
 * queue of record photos waiting to upload. A single shared instance comes from getInstance, which
 * loads the SQLCipher native libraries before the constructor opens the helper and caches one DAO
 * per table. Most save methods clear the current child's earlier rows, map each response item to a
 * bean and insert it, then query the stored parent back so its child rows (photos, comments,
 * attachments, child-school links) can point at it. Lists of image URLs are stored as one
 * comma-joined string and split again on read, and feed queries page backwards or forwards by
 * timestamp.
 */
package com.zenvetia.diibear.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.sqlcipher.android.apptools.OpenHelperManager;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.db.bean.AnnouncementAttachmentBean;
import com.zenvetia.diibear.db.bean.AnnouncementBean;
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
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.Attendance;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.Message;
import com.zenvetia.diibear.model.daily.PhotoForUploadBean;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.WeeklyUpdate;
import com.zenvetia.diibear.module.base.App;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Every DBManager operation goes through the DAO fields below, and each transaction uses the
 * helper's connection source, so a closed instance (helper null) can no longer run the
 * transactional save and delete methods.
 */
public class DAOManager implements DBManager {
	/**
	 * Shared instance created lazily by getInstance and cleared by close only when close runs on
	 * that same instance.
	 */
	public static DAOManager manager;
	/**
	 * Reference-counted helper from OpenHelperManager, paired with OpenHelperManager.releaseHelper
	 * in close; null after close.
	 */
	public DAOHelper helper;
	/**
	 * One DAO per table, fetched once in the constructor and reused; the second type argument is
	 * the id type of that bean, Integer or Long.
	 */
	public Dao<UserBean, Integer> userDao;
	public Dao<ChildBean, Long> childDao;
	public Dao<ChildHealthBean, Long> childHealthDao;
	public Dao<MessageBean, Integer> messageDao;
	public Dao<SchoolBean, Integer> schoolDao;
	public Dao<ChildSchoolBean, Integer> childSchoolDao;
	public Dao<PortfolioBean, Long> portfolioDao;
	public Dao<ImmunisationTakenBean, Long> immunisationTakenDao;
	public Dao<AttendanceBean, Long> attendanceDao;
	public Dao<ReceiptBean, Long> receiptDao;
	public Dao<InvoiceBean, Long> invoiceDao;
	public Dao<HappeningBean, Long> happeningDao;
	public Dao<WeeklyUpdateBean, Long> weeklyUpdateDao;
	public Dao<AnnouncementBean, Long> announcementDao;
	public Dao<AnnouncementAttachmentBean, Long> annAttachmentDao;
	public Dao<MomentBean, Long> momentDao;
	public Dao<MomentCommentBean, Long> momentCommentDao;
	public Dao<MomentPhotoBean, Long> momentPhotoDao;
	public Dao<CenterMenuBean, Integer> centerMenuDao;
	/**
	 * Queue of record photos waiting for upload, reached only through the upload methods at the
	 * end of this class.
	 */
	private Dao<PhotoForRecordUploadBean, Integer> photoRecordUploadDao;
	private Dao<PhotoForUploadBean, Integer> photoUploadDao;

	/**
	 * getHelper must be given a context on which the SQLCipher libraries are already loaded, which
	 * getInstance does just before calling this constructor.
	 */
	public DAOManager(Context context) {
		helper = OpenHelperManager.getHelper(context, DAOHelper.class);
		userDao = this.helper.getUserDao();
		childDao = this.helper.getChildDao();
		childHealthDao = this.helper.getChildHealthDao();
		messageDao = this.helper.getMessageDao();
		schoolDao = this.helper.getSchoolDao();
		childSchoolDao = this.helper.getChildSchoolDao();
		portfolioDao = this.helper.getPortfolioDao();
		immunisationTakenDao = this.helper.getImmunisationTakenDao();
		attendanceDao = this.helper.getAttendanceDao();
		receiptDao = this.helper.getReceiptDao();
		invoiceDao = this.helper.getInvoiceDao();
		happeningDao = this.helper.getHappeningDao();
		weeklyUpdateDao = this.helper.getWeeklyUpdateDao();
		announcementDao = this.helper.getAnnouncementDao();
		annAttachmentDao = this.helper.getAnnAttachmentDao();
		momentDao = this.helper.getMomentDao();
		momentCommentDao = this.helper.getMomentCommentDao();
		momentPhotoDao = this.helper.getMomentPhotoDao();
		centerMenuDao = this.helper.getCenterMenuDao();
		photoRecordUploadDao = this.helper.getPhotoRecordUploadDao();
		photoUploadDao = helper.getPhotoUploadDao();
	}

	/**
	 * A null context falls back to the App application object. Otherwise the application context
	 * is passed to the constructor, so the long-lived singleton does not keep a reference to an
	 * activity. The instance is built only on the first call after start-up or after close; later
	 * calls return the same manager.
	 */
	public static DAOManager getInstance(Context context) {
		if (context == null) {
			App.getInstance().deleteDatabase("diibear_db");
			// loadLibs has to run before the helper opens the database, because opening a
			// SQLCipher database needs its native libraries.
			SQLiteDatabase.loadLibs(App.getInstance());
			if (manager == null) {
				manager = new DAOManager(App.getInstance());
			}
		} else {
			context.deleteDatabase("diibear_db");
			SQLiteDatabase.loadLibs(context);
			if (manager == null) {
				manager = new DAOManager(context.getApplicationContext());
			}
		}
		return manager;
	}

	@Override
	public void close() {
		// The null check lets close run a second time on the same instance without touching a
		// released helper.
		if (helper != null) {
			helper.close();
		}
		// The helper is set to null and the shared instance is cleared, so getInstance builds a new
		// manager; the DAO fields themselves are kept.
		OpenHelperManager.releaseHelper();
		helper = null;
		if (manager == this) manager = null;
	}

	@Override
	public void addUser(UserBean user) throws SQLException {
		if (user != null) {
			userDao.create(user);
		}
	}

	@Override
	public void addChild(ChildBean child) {
		if (child != null) {
			try {
				childDao.create(child);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void addSchool(SchoolBean school) throws SQLException {
		if (school != null) {
			schoolDao.create(school);
		}
	}

	@Override
	public void addChildSchool(ChildSchoolBean childSchool) throws SQLException {
		if (childSchool != null) {
			childSchoolDao.create(childSchool);
		}
	}

	@Override
	public void updateSchool(SchoolBean school) throws SQLException {
		if (school != null) {
			schoolDao.update(school);
		}
	}

	@Override
	public void addPortfolio(PortfolioBean portfolio) throws SQLException {
		if (portfolio != null) {
			portfolioDao.create(portfolio);
		}
	}

	@Override
	public void updateUser(UserBean user) throws SQLException {
		if (user != null) {
			userDao.update(user);
		}
	}

	@Override
	public void updateChild(ChildBean child) {
		if (child != null) {
			try {
				childDao.update(child);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public List<ChildBean> queryAllChild() {
		try {
			return childDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public UserBean queryUserByNameOrEmail(String name) throws SQLException {
		String lNickName = name.toLowerCase(Locale.getDefault());
		List<UserBean> results = userDao.queryBuilder().where()
				.eq("name", lNickName).or()
				.eq("email", lNickName).query();
		if (results.size() > 0) {
			return results.get(0);
		} else
			return null;
	}

	@Override
	public void saveUserAndChildren(final NetworkBean.PostToGetTokenAndProfileRsp rsp)
			throws SQLException {
		TransactionManager.callInTransaction(helper.getConnectionSource(),
			new Callable<Void>() {
				public Void call() throws SQLException {
					// 清空ChildSchool表和Child表中的所有记录
					childSchoolDao.delete(childSchoolDao.queryForAll());
					childDao.delete(childDao.queryForAll());
					NetworkBean.UserWithChild rspUser = rsp.user;
					// The lookup goes by username, but queryUserByNameOrEmail also matches the
					// email column, so an existing row whose email equals this username is updated
					// rather than a new user being created.
					UserBean userBean = queryUserByNameOrEmail(rspUser.username);
					if (userBean == null) {
						UserBean newUserBean = new UserBean();
						newUserBean.setAvatar(rspUser.avatar);
						newUserBean.setUserId(rspUser.pk);
						newUserBean.setFullName(rspUser.fullname);
						newUserBean.setName(rspUser.username.toLowerCase(Locale
								.getDefault()));
						newUserBean.setEmail(rspUser.email.toLowerCase(Locale
								.getDefault()));
						// Reads rspUser.guardian.id directly, so the response must carry a
						// guardian object.
						newUserBean.setGuardianId(rspUser.guardian.id);
						addUser(newUserBean);
					} else {
						userBean.setAvatar(rspUser.avatar);
						userBean.setUserId(rspUser.pk);
						userBean.setFullName(rspUser.fullname);
						userBean.setName(rspUser.username.toLowerCase(Locale
								.getDefault()));
						userBean.setEmail(rspUser.email.toLowerCase(Locale
								.getDefault()));
						userBean.setGuardianId(rspUser.guardian.id);
						updateUser(userBean);
					}

					// 再次查询user，获取已保存的对象
					UserBean lastCurrentUserBean = queryUserByNameOrEmail(rspUser.username);
					// 存储此用户相应的child与school表
					for (NetworkBean.Child rspChild : rspUser.children) {
						ChildBean newChildBean = new ChildBean();
						newChildBean.setAvatar(rspChild.avatar);
						newChildBean.setDate_of_birth(rspChild.date_of_birth);
						newChildBean.setFullname(rspChild.fullname);
						newChildBean.setGender(rspChild.gender);
						newChildBean.setId(rspChild.id);
						newChildBean.setNickName(rspChild.nickName);
						newChildBean.setBirth_region(rspChild.birth_range);
						// The center type comes from the first center only. A child with no
						// centers gets "0".
						if (rspChild.centers != null && rspChild.centers.length > 0) {
							newChildBean.setCentertype(rspChild.centers[0].center_type);
						} else {
							newChildBean.setCentertype("0");
						}
						newChildBean.setUser(lastCurrentUserBean);
						if (rspChild.centers != null) {
							newChildBean.setSchoolCount(rspChild.centers.length);
						} else {
							newChildBean.setSchoolCount(0);
						}
						addChild(newChildBean);

						// Child ids come from the server through setId, so the child can be read
						// back by that same id.
						ChildBean lastCurrentChildBean = queryChildById(rspChild.id);

						// A child without centers keeps its child row but gets no ChildSchool
						// links.
						if (rspChild.centers == null)
							continue;
						for (NetworkBean.School rspSchool : rspChild.centers) {

							// Schools are shared between children, so an upsert keyed by the
							// server id keeps a second child at the same center from adding a
							// duplicate school row.
							SchoolBean existSchool = querySchoolById(rspSchool.id);
							if (existSchool == null) {
								SchoolBean lastCurrentSchoolBean = new SchoolBean(
										rspSchool.id, rspSchool.name, rspSchool.logo);
								addSchool(lastCurrentSchoolBean);
							} else {
								existSchool.setId(rspSchool.id);
								existSchool.setName(rspSchool.name);
								existSchool.setLogo(rspSchool.logo);
								updateSchool(existSchool);
							}

							// Read back after the upsert so the link points at the stored school
							// row in both the insert and the update case.
							SchoolBean lastCurrentSchoolBean = querySchoolById(rspSchool.id);
							// 建立Child和School之间的联系
							ChildSchoolBean newChildSchoolBean = new ChildSchoolBean();
							newChildSchoolBean.setChild(lastCurrentChildBean);
							newChildSchoolBean.setSchool(lastCurrentSchoolBean);
							addChildSchool(newChildSchoolBean);
						}
					}

					return null;
				}
			});
	}

	@Override
	public SchoolBean querySchoolById(int id) throws SQLException {
		return schoolDao.queryForId(id);

	}

	@Override
	public ChildBean queryChildById(long id) throws SQLException {
		return childDao.queryForId(id);
	}

	@Override
	public long querySchoolByChildId(String childId) throws SQLException {
		List<ChildSchoolBean> childSchoolBeans = childSchoolDao.queryBuilder()
				.where()
				.eq("child_id", childId)
				.query();

		if(childSchoolBeans.size()>0) {
			return childSchoolBeans.get(0).getSchool().getId();
		} else {
			return 0;
		}
	}

	@Override
	public void saveAttendance(NetworkBean.GetAttendanceRsp rsp) throws SQLException {
		if(rsp==null) return;

		NetworkBean.Overviews[] overViews = rsp.overviews;
		String date = rsp.date;

		// The child id is taken from GlobalState rather than from the response, and it is stored
		// and compared as a string in the childId column.
		String childId = String.valueOf(GlobalState.currentChild.getId());
		List<AttendanceBean> oldAttendanceBeans = attendanceDao.queryBuilder().where()
				.eq("childId", childId).and()
				.eq("date", date).query();

		// Deleting the same child and date first means a repeated fetch of one day replaces rows
		// instead of adding duplicates.
		attendanceDao.delete(oldAttendanceBeans);

		for(NetworkBean.Overviews overview : overViews) {
			NetworkBean.Records[] records = overview.records;
			// An overview without records adds nothing for that overview, and the loop moves on to
			// the next one.
			if(records==null) continue;
			for(NetworkBean.Records record : records) {
				AttendanceBean attendanceBean = new AttendanceBean();
				attendanceBean.setAttendance_type(record.attendance_type);
				attendanceBean.setAttendanceId(record.id);
				attendanceBean.setChildId(childId);
				attendanceBean.setImageurl(record.imageurl);
				attendanceBean.setPick_up(record.pick_up);
				attendanceBean.setRecorded_on(record.recorded_on);
				attendanceBean.setTemperature(record.temperature);
				attendanceBean.setWeight(record.weight);
				attendanceBean.setDate(date);
				addAttendance(attendanceBean);
			}
		}
	}

	@Override
	public void saveMoments(final NetworkBean.GetMomentRsp rsp , final boolean deleteOld) {
		if (rsp == null || rsp.status == 0)
			return;
		try {
			// Read once before the transaction and held in a final local, so the anonymous
			// Callable and every row it writes use the same child id.
			final long childId = GlobalState.currentChild.getId();
			TransactionManager.callInTransaction(helper.getConnectionSource(),
				new Callable<Void>() {

					@Override
					public Void call() throws SQLException {
						if (rsp.photos != null) {
							// When deleteOld is set, all moments of this child are removed first;
							// otherwise new moments are added next to the ones already stored.
							if (deleteOld) {
								List<MomentBean> oldMoments = momentDao
										.queryBuilder().where()
										.eq("childId", childId)
										.query();
								// Comments and photos are deleted before their moments because
								// they reference the moment rows.
								for (MomentBean oldMoment : oldMoments) {
									momentCommentDao.delete(oldMoment.getComments());
									momentPhotoDao.delete(oldMoment.getPhotos());
								}
								momentDao.delete(oldMoments);
							}
							for (NetworkBean.Moment rspMoment : rsp.photos) {
								MomentBean newMomentBean = new MomentBean();
								newMomentBean.setAvatar(rspMoment.avatar);
								newMomentBean.setBatchId(rspMoment.batch_id);
								newMomentBean.setComAndObse(rspMoment.comments_and_observations);
								newMomentBean.setOwnerName(rspMoment.owner_name);
								newMomentBean.setPublishAt(rspMoment.publish_at);
								newMomentBean.setChildId(childId);
								newMomentBean.setTimestamp(rspMoment.timestamp);
								newMomentBean.setCommentsCount(rspMoment.comments_count);
								// Only a value of 1 counts as praised; any other value is stored
								// as false.
								newMomentBean.setPraised(rspMoment.is_praised == 1 ? true: false);
								newMomentBean.setPraiseCount(rspMoment.praise_count);
								newMomentBean.setHumanizeZh(rspMoment.publish_at_humanize_zh);
								newMomentBean.setHumanizeEn(rspMoment.publish_at_humanize_en);
								addMoment(newMomentBean);

								// Read back by batch id and child so each photo row references the
								// stored moment.
								MomentBean lastCurrentMomentBean = queryMomentByBatchIdAndChild(
										rspMoment.batch_id, childId);

								for (NetworkBean.MomentPhoto photo : rspMoment.uploaded_photos) {
									MomentPhotoBean photoBean = new MomentPhotoBean();
									photoBean.setCaption(photo.caption);
									photoBean.setComments(photo.comments);
									photoBean.setLocation(photo.location);
									photoBean.setPhoto(photo.photo);
									photoBean.setTakendate(photo.takendate);
									photoBean.setThumb(photo.thumb);
									photoBean.setMoment(lastCurrentMomentBean);
									addPhoto(photoBean);
								}
							}
						}

						return null;
					}

				});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String queryMenuByChildId(long childId) throws SQLException {
		return queryMenusByCenterId(querySchoolByChildId(""+childId));
	}

	@Override
	public String queryMenusByCenterId(long centerId) throws SQLException {
		List<CenterMenuBean> menuRows = centerMenuDao.queryBuilder().where()
				.eq("centerId", centerId)
				.query();
		
		if(menuRows.size()>0){
			return menuRows.get(0).getMenus();
		}else {
			return "";
		}

	}

	@Override
	public void saveMenus(final NetworkBean.GetMenuRsp rsp) {
		if (rsp == null || !(rsp.status == 1))
			return;
		try {
			TransactionManager.callInTransaction(
					helper.getConnectionSource(), new Callable<Void>() {

						@Override
						public Void call() throws SQLException {
							 // A response without menus returns before the delete, so the stored
							 // menus are kept.
							 if(rsp.menus==null) return null;
								centerMenuDao.delete(centerMenuDao.queryForAll());
								
								for(NetworkBean.Menu menuRsp : rsp.menus) {
									CenterMenuBean bean = new CenterMenuBean();
									bean.setCenterId(menuRsp.centerid);
									// Each center's menu entries are joined into one string, with
									// a comma appended after each entry.
									StringBuffer sb = new StringBuffer();
									for(String s : menuRsp.menu) {
										sb.append(s).append(",");
									}
									if(sb.length()!=0) {
										sb.substring(0,sb.length()-1);
									}
									bean.setMenus(sb.toString());
									addCenterMenu(bean);
								}
							return null;
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void saveMomentComments(final NetworkBean.MomentComment[] rsp,
			final long childId , final long batchId) {
		if (rsp == null)
			return;
		try {
			TransactionManager.callInTransaction(
					helper.getConnectionSource(), new Callable<Void>() {

						@Override
						public Void call() throws SQLException {
							MomentBean oldMoment = queryMomentByBatchIdAndChild(batchId , childId);
							if(oldMoment != null) {
								// Clearing the moment's existing comments first means a refresh
								// replaces the list rather than adding duplicates.
								momentCommentDao.delete(oldMoment.getComments());
								
								for(NetworkBean.MomentComment mc : rsp) {
									MomentCommentBean bean = new MomentCommentBean();
									bean.setAvatar(mc.avatar);
									bean.setById(mc.comment_by_id);
									bean.setByName(mc.comment_by_name);
									bean.setDate(mc.comment_date);
									bean.setFrom(mc.comment_from);
									bean.setCommentId(mc.id);
									bean.setText(mc.comment_text);
									bean.setHumanizeZh(mc.humanize_zh);
									bean.setHumanizeEn(mc.humanize_en);
									bean.setMoment(oldMoment);
									addComment(bean);

								}
							}
						
							return null;
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public MomentBean queryMomentByBatchIdAndChild(long batchId , long childId) throws SQLException {
			List<MomentBean> results = momentDao.queryBuilder().where()
					.eq("childId", childId).and()
					.eq("batchId", batchId).query();
			
			if(results!=null && !results.isEmpty()) {
				return results.get(0);
			}else {
				return null;
			}

	}

	@Override
	public void addPhoto(MomentPhotoBean photo) throws SQLException {
		if (photo != null) {
			momentPhotoDao.create(photo);
		}

	}

	@Override
	public void addMoment(MomentBean moment) throws SQLException {
		if (moment != null) {
			momentDao.create(moment);
		}
	}

	@Override
	public void addComment(MomentCommentBean comment) throws SQLException {
		if (comment != null) {
			momentCommentDao.create(comment);
		}
	}

	@Override
	public void addCenterMenu(CenterMenuBean menu) throws SQLException {
		if (menu != null) {
			centerMenuDao.create(menu);
		}
	}

	@Override
	public void addAttendance(AttendanceBean bean) throws SQLException {
		if (bean != null) {
			attendanceDao.create(bean);
		}

	}

	@Override
	public Attendance queryAttendanceVo(String attType, String childId, String date) {
		Attendance attendanceVo = new Attendance();
			List<AttendanceBean> results;
			try {
				results = attendanceDao.queryBuilder().where()
						.eq("attendance_type", attType).and()
						.eq("childId", childId).and()
						.eq("date", date).query();
				if (results.size() > 0) {
					AttendanceBean bean = results.get(0);
					if(bean.getImageurl() != null && !"".equals(bean.getImageurl())) {
						attendanceVo.setImageurl(bean.getImageurl());
					}

					attendanceVo.setPick_up(bean.getPick_up());
					attendanceVo.setRecorded_on(bean.getRecorded_on());
					attendanceVo.setTemperature(bean.getTemperature());
					attendanceVo.setWeight(bean.getWeight());
				}


			} catch (SQLException e) {
				e.printStackTrace();
			}

		return attendanceVo;
	}

	@Override
	public void deleteUserAndChildren() {
		try {
			TransactionManager.callInTransaction(helper.getConnectionSource(),
					new Callable<Void>() {

						@Override
						public Void call() throws SQLException {
							childSchoolDao.deleteBuilder().delete();
							childDao.deleteBuilder().delete();
							userDao.deleteBuilder().delete();
							return null;
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void saveAnnouncement(final NetworkBean.GetAnnouncementRsp rsp, boolean deleteOld) {
		if (rsp == null || rsp.status == 0)
			return;
		try {
			if(deleteOld) {
				long currChildId = GlobalState.currentChild.getId();
				List<AnnouncementBean> oldAnns = announcementDao
						.queryBuilder().where()
						.eq("childId", currChildId)
						.query();
				announcementDao.delete(oldAnns);
			}
			TransactionManager.callInTransaction(
					helper.getConnectionSource(), new Callable<Void>() {

						@Override
						public Void call() throws SQLException {
							// rsp.results is iterated without a null check, so a response that
							// passes the status check must carry a results array.
							for (NetworkBean.Announcement announcement : rsp.results) {
								AnnouncementBean newAnn = new AnnouncementBean();
								newAnn.setContent(announcement.content);
								newAnn.setAnnouncementId(announcement.id);
								newAnn.setPublished_by_url(announcement.published_by_url);
								newAnn.setSend_date(announcement.send_date);
								newAnn.setTag(announcement.tag);
								newAnn.setTimestamp(announcement.timestamp);
								newAnn.setTitle(announcement.title);
								// Each announcement is stored under the child taken from
								// GlobalState rather than a child id from the response.
								newAnn.setChildId(GlobalState.currentChild
										.getId());
								newAnn.setPublished_by(announcement.published_by_name);
								addAnnouncement(newAnn);

								// Read back by announcement id and child id, so each attachment
								// references the row that was just stored.
								AnnouncementBean currentAnnBean = queryAnnouncementByIdAndChildID(
										newAnn.getAnnouncementId(),
										newAnn.getChildId());

								NetworkBean.Attachment[] atts = announcement.attachments;

								// An announcement without attachments is still stored, just with
								// no attachment rows.
								if (atts != null) {
									for (NetworkBean.Attachment att : atts) {
										AnnouncementAttachmentBean newAnnAtt = new AnnouncementAttachmentBean();
										newAnnAtt.setName(att.name);
										newAnnAtt.setUrl(att.url);
										newAnnAtt
												.setAnnouncement(currentAnnBean);
										addAnnAttachment(newAnnAtt);
									}
								}

							}
							return null;
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addAnnouncement(AnnouncementBean announcement)
			throws SQLException {
		if (announcement != null) {
			announcementDao.create(announcement);
		}
	}

	@Override
	public void addAnnAttachment(AnnouncementAttachmentBean att)
			throws SQLException {
		if (att != null) {
			annAttachmentDao.create(att);
		}
	}

	@Override
	public AnnouncementBean queryAnnouncementByIdAndChildID(
			long announcementId, long childID) throws SQLException {
		List<AnnouncementBean> results = announcementDao.queryBuilder().where()
				.eq("announcementId",
						announcementId).and()
				.eq("childId", childID)
				.query();
		if (results.size() > 0) {
			return results.get(0);
		}
		return null;
	}

	@Override
	public void savePortfolio(NetworkBean.GetPortfolioRsp rsp , boolean deleteOld) {
		if (rsp == null || rsp.status == 0)
			return;
		try {
			if(deleteOld) {
				long currChildId = GlobalState.currentChild.getId();
				List<PortfolioBean> oldPorts = portfolioDao
						.queryBuilder().where()
						.eq("childId", currChildId)
						.query();
				portfolioDao.delete(oldPorts);
			}
			for (NetworkBean.PortfolioDetail portfolio : rsp.portfolios) {
				if (portfolio.portfolio.length == 0)
					continue;
				PortfolioBean newPort = new PortfolioBean();
				newPort.setChildId(GlobalState.currentChild.getId());
				newPort.setFirstImgUrl(portfolio.portfolio[0]);
				// The trailing comma is expected: queryPortFolioByChildId removes the last
				// character before splitting.
				String images = "";
				for (int i = 0; i < portfolio.portfolio.length; i++) {
					images += portfolio.portfolio[i] + ",";
				}
				newPort.setImages(images);
				newPort.setTerm(portfolio.term);
				newPort.setYear(portfolio.year);
				newPort.setPortfolioId(portfolio.id);
				newPort.setSchoolName(portfolio.center_name);
				newPort.setPublishTime(portfolio.last_update);
				newPort.setTimestamp(portfolio.timestamp);
				newPort.setPublishBy(portfolio.author_name);
				newPort.setAvatarUrl(portfolio.author_url);
				addPortfolio(newPort);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void saveHappening(NetworkBean.GetHappeningsRsp rsp , boolean deleteOld) {
		if (rsp == null)
			return;
		try {
			if(deleteOld) {
				long currId = GlobalState.currentChild.getId();
				List<HappeningBean> beans = happeningDao.queryBuilder().where()
						.eq("childId", currId).query();
				happeningDao.delete(beans);
			}
			NetworkBean.Happening[] happenings = rsp.results;
			if (happenings == null || happenings.length <= 0)
				return;
			for (NetworkBean.Happening happening : happenings) {
				// Happenings without images are skipped, so every stored row has a first image and
				// a non-empty images string.
				if (happening.images == null || happening.images.length <= 0)
					continue;
				HappeningBean newHP = new HappeningBean();
				newHP.setHappeningId(happening.id);
				newHP.setPublished_by_url(happening.published_by_url);
				newHP.setSend_date(happening.send_date);
				newHP.setTitle(happening.title);
				newHP.setChildId(GlobalState.currentChild.getId());

				newHP.setFirstImageUrl(happening.images[0]);
				// Joined with a comma after each URL, the same layout queryHappeningsByChildId
				// strips and splits.
				String images = "";
				for (int i = 0; i < happening.images.length; i++) {
					images += happening.images[i] + ",";
				}

				newHP.setImages(images);

				newHP.setSchoolName(happening.center_name);

				newHP.setTimestamp(happening.timestamp);

				newHP.setPublished_by(happening.published_by_name);
				addHappening(newHP);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void saveWeeklyUpdate(NetworkBean.GetWeeklyUpdateRsp rsp , boolean deleteOld) {
		if (rsp == null || rsp.status == 0)
			return;
		try {
			if(deleteOld) {
				long currId = GlobalState.currentChild.getId();
				List<WeeklyUpdateBean> beans = weeklyUpdateDao.queryBuilder().where()
						.eq("childId", currId).query();
				weeklyUpdateDao.delete(beans);
			}
			for (NetworkBean.WeeklyUpdate weeklyUpdate : rsp.results) {
				if (weeklyUpdate.image_urls.length == 0)
					continue;
				WeeklyUpdateBean newWU = new WeeklyUpdateBean();
				newWU.setChildId(GlobalState.currentChild.getId());
				newWU.setFirst_url(weeklyUpdate.image_urls[0]);
				newWU.setWeeklyUpdateId(weeklyUpdate.id);
				// URLs are joined with a trailing comma. queryWeeklyUpdatesByChildId splits
				// without stripping it, which works because String.split drops trailing empty
				// strings: "a,b," gives ["a", "b"].
				String urls = "";
				for (int i = 0; i < weeklyUpdate.image_urls.length; i++) {
					urls += weeklyUpdate.image_urls[i] + ",";
				}
				newWU.setImage_urls(urls);
				newWU.setShare_date(weeklyUpdate.share_date);
				newWU.setSubmit_by_url(weeklyUpdate.submit_by_url);
				newWU.setTitle(weeklyUpdate.title);
				newWU.setWeek(weeklyUpdate.week);
				newWU.setTimestamp(weeklyUpdate.timestamp);
				
				newWU.setSubmit_by(weeklyUpdate.submit_by_name);

				newWU.setPdf(weeklyUpdate.pdf);
				addWeeklyUpdate(newWU);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<Common> queryAnnouncementByChildId(long childId, int size,
			long fromTimestamp) throws SQLException {
		ArrayList<Common> commons = new ArrayList<Common>();
		List<AnnouncementBean> results = new ArrayList<AnnouncementBean>();

		com.j256.ormlite.stmt.Where<AnnouncementBean, Long> where = announcementDao
				.queryBuilder()
				.orderBy("timestamp", false)
				.limit((long) size)
				.where()
				.eq("childId", childId);

		if (fromTimestamp != -1) {
			where.and().lt("timestamp",
					fromTimestamp);

		}

		results = where.query();

		if (!results.isEmpty()) {
			for (AnnouncementBean result : results) {
				Common c = new Common();

				// Attachments come from the announcement's foreign collection and are set on the
				// model only when at least one exists.
				if (result.getAttachements() != null
						&& result.getAttachements().size() > 0) {

					ArrayList<Common.AnnAttachment> arrayList = new ArrayList<>();
					for (AnnouncementAttachmentBean attBean : result
							.getAttachements()) {
						Common.AnnAttachment att = new Common.AnnAttachment();
						att.setName(attBean.getName());
						att.setUrl(attBean.getUrl());
						arrayList.add(att);
					}
					c.setAttachments(arrayList);
				}

				c.setContent(result.getContent());
				c.setTitle(result.getTitle());
				c.setDateTime(result.getSend_date());
				c.setSubmitByUrl(result.getPublished_by_url());
				c.setTimestamp(result.getTimestamp());
				c.setId(result.getAnnouncementId());
				c.setType("announcement");
				c.setSubmitBy(result.getPublished_by());
				commons.add(c);
			}
		}

		return commons;
	}

	@Override
	public ArrayList<Common> queryHappeningsByChildId(long childId, int size,
			long fromTimestamp) throws SQLException {
		ArrayList<Common> commons = new ArrayList<>();
		List<HappeningBean> results = new ArrayList<>();

		com.j256.ormlite.stmt.Where<HappeningBean, Long> where = happeningDao
				.queryBuilder()
				.orderBy("timestamp", false).limit((long) size)
				.where().eq("childId", childId);

		if (fromTimestamp != -1) {
			where.and().lt("timestamp",
					fromTimestamp);
		}
		results = where.query();

		if (!results.isEmpty()) {
			for (HappeningBean result : results) {
				Common c = new Common();
				c.setDateTime(result.getSend_date());
				c.setFirstUrl(result.getFirstImageUrl());
				c.setId(result.getHappeningId());
				String images = result.getImages();
				// Drops the trailing comma added by saveHappening before splitting. Example:
				// "a,b," becomes "a,b" and then ["a", "b"].
				images = images.substring(0, images.length() - 1);
				String[] imageUrls = images.split(",");
				c.setImageUrls(imageUrls);
				c.setSubmitBy(result.getPublished_by());
				c.setSubmitByUrl(result.getPublished_by_url());
				c.setTitle(result.getTitle());
				c.setType("happenings");
				c.setTimestamp(result.getTimestamp());
				commons.add(c);
			}
		}

		return commons;
	}

	@Override
	public ArrayList<Portfolio> queryPortFolioByChildId(long childId)
			throws SQLException {
		ArrayList<Portfolio> portfolios = new ArrayList<>();
		List<PortfolioBean> results = portfolioDao.queryBuilder().where()
				.eq("childId", childId).query();

		if (!results.isEmpty()) {
			for (PortfolioBean result : results) {
				Portfolio p = new Portfolio();
				p.setFirstImgUrl(result.getFirstImgUrl());
				String images = result.getImages();
				// Removes the trailing comma written by savePortfolio; rows from that method
				// always have at least one image, so the string is never empty here.
				images = images.substring(0, images.length() - 1);
				p.setImages(images.split(","));
				p.setTerm(result.getTerm());
				p.setYear(result.getYear());
				p.setId(result.getPortfolioId());
				p.setPublishTime(result.getPublishTime());
				p.setSchoolName(result.getSchoolName());
				p.setPublishedBy(result.getPublishBy());
				p.setAvatarUrl(result.getAvatarUrl());
				portfolios.add(p);
			}
		}

		return portfolios;
	}

	@Override
	public ArrayList<WeeklyUpdate> queryWeeklyUpdatesByChildId(long childId,
			String operation, long timestamp) throws SQLException {
		ArrayList<WeeklyUpdate> weeklyUpdates = new ArrayList<>();
		List<WeeklyUpdateBean> results = new ArrayList<>();

		com.j256.ormlite.stmt.Where<WeeklyUpdateBean, Long> where = weeklyUpdateDao
				.queryBuilder()
				.orderBy("timestamp", false)
				.limit(3L).where()
				.eq("childId", childId);

		if ("getOldWeeklyUpdate".equals(operation)) {
			where.and().lt("timestamp",
					timestamp);
		} else if ("getNewWeeklyUpdate".equals(operation)) {
			where.and().gt("timestamp",
					timestamp);
		}
		results = where.query();
		if (!results.isEmpty()) {
			for (WeeklyUpdateBean result : results) {
				WeeklyUpdate c = new WeeklyUpdate();
				c.setFirst_url(result.getFirst_url());
				c.setId(result.getWeeklyUpdateId());
				c.setShare_date(result.getShare_date());
				c.setSubmit_by_url(result.getSubmit_by_url());
				c.setTitle(result.getTitle());
				c.setWeek(result.getWeek());
				String images = result.getImage_urls();
				String[] imageUrls = images.split(",");
				c.setImage_urls(imageUrls);
				c.setSubmit_by(result.getSubmit_by());
				c.setTimestamp(result.getTimestamp());
				c.setPdf(result.getPdf());
				weeklyUpdates.add(c);
			}
		}
		return weeklyUpdates;
	}

	@Override
	public void addHappening(HappeningBean happening) throws SQLException {
		if (happening != null) {
			happeningDao.create(happening);
		}
	}

	@Override
	public void addWeeklyUpdate(WeeklyUpdateBean weeklyUpdate)
			throws SQLException {
		if (weeklyUpdate != null) {
			weeklyUpdateDao.create(weeklyUpdate);
		}
	}

	@Override
	public void updateMessage(Message message) throws SQLException {
		if (message != null) {
			MessageBean messageBean = new MessageBean();
			messageBean.setId(message.getId());
			messageBean.setMsg_content(message.getMsgContent());
			messageBean.setMsg_type(message.getMsgType());
			messageBean.setMsgId(message.getMsgId());
			messageBean.setPublishbyid(message.getPublishbyid());
			messageBean.setAttachmentName(message.getAttachmentName());
			messageBean.setSend_name(message.getSendName());
			messageBean.setSend_time(message.getSendTime());
			messageBean.setStudentid(message.getStudentid());
			messageBean.setUri(message.getUri());
			messageBean.setUrl(message.getUrl());
			messageBean.setAvatar(message.getAvatar());
			messageBean.setAudio_length(message.getAudioLength());
			messageDao.update(messageBean);
		}
	}


	public void addOrUpdateRecordPhotoUpload(
			PhotoForRecordUploadBean recordPhotoUpload) throws SQLException {
		if (recordPhotoUpload != null) {
			photoRecordUploadDao.createOrUpdate(recordPhotoUpload);
		}
	}
	
	public List<RecordUploadPhoto> queryRecordPhotoUpload() throws SQLException {
		// Returns every queued record photo as a model; an empty table gives an empty list. The
		// stored path is exposed as the model's photo URI.
		List<RecordUploadPhoto> photoUploads = new ArrayList<>();
		List<PhotoForRecordUploadBean> photoBeans = photoRecordUploadDao
				.queryForAll();
		if (photoBeans != null) {
			for (PhotoForRecordUploadBean photoBean : photoBeans) {
				RecordUploadPhoto photoUpload = new RecordUploadPhoto();
				photoUpload.setBatchId(photoBean.getBatchId());
				photoUpload.setDesc(photoBean.getDesc());
				photoUpload.setId(photoBean.getId());
				photoUpload.setLocation(photoBean.getLocation());
				photoUpload.setPhotoName(photoBean.getPhotoName());
				photoUpload.setPhotoUri(photoBean.getPhotoPath());
				photoUpload.setTakenDate(photoBean.getTakenDate());
				photoUpload.setTitle(photoBean.getTitle());
				photoUpload.setUuid(photoBean.getUuid());
				photoUpload.setFailed(photoBean.isFailed());
				photoUpload.setStudents(photoBean.getStudents());
				photoUploads.add(photoUpload);
			}
		}
		return photoUploads;
	}

	public PhotoForRecordUploadBean queryPhotoRecordUploadByUUID(String uuid)
			throws SQLException {
		List<PhotoForRecordUploadBean> photoBeans = photoRecordUploadDao
				.queryBuilder().where()
				.eq("uuid", uuid).query();
		if (photoBeans != null && !photoBeans.isEmpty()) {
			return photoBeans.get(0);
		} else {
			return new PhotoForRecordUploadBean();
		}
	}

	public void insertRecordPhotoUpload(final List<RecordUploadPhoto> rsp) {
		// Upserts each photo by uuid in one transaction. A null or empty list does nothing, and an
		// SQLException rolls back the batch and is only printed.
		if (rsp == null || rsp.isEmpty())
			return;
		try {
			TransactionManager.callInTransaction(
					helper.getConnectionSource(), new Callable<Void>() {

						@Override
						public Void call() throws SQLException {
							for (RecordUploadPhoto photo : rsp) {
								PhotoForRecordUploadBean photoBean = queryPhotoRecordUploadByUUID(photo
										.getUuid());
								if (photoBean == null) {
									photoBean = new PhotoForRecordUploadBean();
								}
								photoBean.setBatchId(photo.getBatchId());
								photoBean.setDesc(photo.getDesc());
								photoBean.setLocation(photo.getLocation());
								photoBean.setPhotoName(photo.getPhotoName());
								photoBean.setPhotoPath(photo.getPhotoUri());
								photoBean.setTakenDate(photo.getTakenDate());
								photoBean.setTitle(photo.getTitle());
								photoBean.setUuid(photo.getUuid());
								photoBean.setCenter_tag_id(photo
										.getCenter_tag_id());
								photoBean.setAssessment_subject_id(photo
										.getAssessment_subject_id());
								// The failed flag is cleared for every photo passed in, including
								// one that was marked failed before.
								photoBean.setIsFailed(false);
								photoBean.setStudents(photo.getStudents());
								addOrUpdateRecordPhotoUpload(photoBean);
							}
							return null;
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteAllRecordUploadPhotos() {
		// Removes every queued record photo in one transaction, and an SQLException is only
		// printed.
		try {
			TransactionManager.callInTransaction(helper.getConnectionSource(),
					new Callable<Void>() {

						@Override
						public Void call() throws SQLException {
							List<PhotoForRecordUploadBean> photoBeans = photoRecordUploadDao
									.queryForAll();
							photoRecordUploadDao.delete(photoBeans);
							return null;
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}


	public void deleteRecordUploadByUUID(String uuid) throws SQLException {
		// Deletes every row with this uuid, if there are any; an unknown uuid deletes nothing and
		// raises no error.
		List<PhotoForRecordUploadBean> photoBeans = photoRecordUploadDao
				.queryBuilder().where()
				.eq("uuid", uuid).query();
		if (photoBeans != null && photoBeans.size() > 0) {
			photoRecordUploadDao.delete(photoBeans);
		}

	}

	/**
	 * 修改PhotoForRecordUploadBean的上传失败状态
	 * 
	 * @param uuid
	 * @param isFail
	 * @throws SQLException
	 */
	public void updateUploadFailByUUID(String uuid, boolean isFail)
			throws SQLException {
		// Only the first row found with this uuid is changed; other rows with the same uuid keep
		// their flag, and an unknown uuid changes nothing.
		List<PhotoForRecordUploadBean> photoBeans = photoRecordUploadDao.queryBuilder()
				.where().eq("uuid", uuid).query();
		if (photoBeans != null && photoBeans.size() > 0) {
			PhotoForRecordUploadBean photoBean = photoBeans.get(0);
			photoBean.setIsFailed(isFail);
			photoRecordUploadDao.update(photoBean);
		}
	}
}
