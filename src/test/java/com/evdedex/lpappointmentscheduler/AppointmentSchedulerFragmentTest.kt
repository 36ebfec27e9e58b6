/*
 * Drives AppointmentSchedulerFragment under Robolectric inside a resumed FragmentActivity on a
 * 360x800dp screen. It checks the week pager, the day's slot list, the confirm button, the posted
 * fragment result and the requested orientation. Each test builds schedule JSON with the Schedules
 * helpers and opens the fragment through open, which registers the result listener before adding
 * the fragment. Tests then click views and idle the main looper so that posted work runs before
 * they assert. The @After hook unregisters AppointmentSchedulerOperations, so a registration made
 * in one test does not reach the next.
 */
package com.evdedex.lpappointmentscheduler

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evdedex.lpappointmentscheduler.AppointmentSchedulerFragment.Companion.KEY_APPOINTMENT_SLOT
import com.evdedex.lpappointmentscheduler.AppointmentSchedulerFragment.Companion.KEY_INIT_INFO
import com.evdedex.lpappointmentscheduler.AppointmentSchedulerFragment.Companion.REQUEST_KEY
import com.evdedex.lpappointmentscheduler.models.AppointmentSchedulerViewModel
import com.evdedex.lpappointmentscheduler.models.AppointmentSlot
import com.evdedex.lpappointmentscheduler.models.LPAppointmentInfo
import com.evdedex.lpappointmentscheduler.views.LPAppointmentWeekView
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class AppointmentSchedulerFragmentTest {
    /**
     * setup() takes the activity through create, start and resume, so open can add the fragment
     * with commitNow at once; the controller is kept so a test can pause and restart the host.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * Stays null until the fragment posts to REQUEST_KEY, so asserting null means nothing was
     * posted.
     */
    private var result: Bundle? = null
    /**
     * Set only when open gets JSON; after open(null) it stays uninitialised and must not be read.
     */
    private lateinit var info: LPAppointmentInfo

    /**
     * tuesday and thursday fall at midnight and are used only for date texts and cell lookup;
     * twoDays lists the 14:00 slot before the 9:00 one, so the row-order checks show that the list
     * sorts by start.
     */
    private val tuesday = dayAfterNextMonday(1)
    private val thursday = dayAfterNextMonday(3)
    private val twoDays = schedule(
        slot("tue-late", dayAfterNextMonday(1, 14), "Late", "https://example.com/late.png"),
        slot("tue-early", dayAfterNextMonday(1, 9), "Early", "https://example.com/early.png"),
        slot("thu", dayAfterNextMonday(3, 10), "Thursday", "https://example.com/thu.png"))

    @After
    fun unregisterOperations() = LPAppointmentScheduler.unRegisterAppointmentSchedulerOperations()

    private fun open(json: JSONObject?) {
        // Registered before the fragment is added, so a result posted while the fragment is
        // created, as in the no-info case, is still caught.
        activity.supportFragmentManager.setFragmentResultListener(REQUEST_KEY, activity) { _, bundle -> result = bundle }
        val fragment = AppointmentSchedulerFragment()
        if (json != null) {
            info = LPAppointmentScheduler.initialize(activity, json)!!
            fragment.arguments = bundleOf(KEY_INIT_INFO to info)
        }
        // commitNow runs the transaction synchronously, and idle then drains whatever the fragment
        // posted to the main looper.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Retries [check] while the list's diff, worked out on a background thread, reaches the main thread. */
    private fun eventually(check: () -> Unit) {
        // Polls for up to 5 seconds, 10 ms apart; only AssertionError is retried, and any other
        // exception ends the test at once.
        val deadline = System.currentTimeMillis() + 5000
        while (true) {
            idle()
            try {
                return check()
            } catch (failure: AssertionError) {
                if (System.currentTimeMillis() > deadline) throw failure
                Thread.sleep(10)
            }
        }
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    /**
     * Lists the row views the RecyclerView has attached, not the adapter's item count.
     */
    private fun rows() = view<RecyclerView>(R.id.appointment_list).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
    private fun rowText(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** The day number cell of [day] in the week pager, found by its spoken date. */
    private fun dayCell(day: Calendar): TextView {
        // This pattern and locale must give the same text as the day cell's content description,
        // or find returns null and the !! below throws.
        val description = SimpleDateFormat("EEEE MMM d, yyyy", activity.resources.configuration.locales[0]).format(day.time)
        // Depth-first search that returns the first match in child order.
        fun find(view: View): TextView? = when {
            view is TextView && view.contentDescription == description -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(view(R.id.weekDaysViewPager))!!
    }

    @Test
    fun opensOnTheFirstDayWithSlotsAndHoldsTheOrientation() {
        // Set before opening so the test can see the fragment switch to portrait.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        open(twoDays)

        assertEquals("Consultation", text(R.id.headerTitle))
        // take(1) keeps only the first letter, so the check does not depend on how long the
        // locale's day abbreviations are.
        assertEquals(listOf("M", "T", "W", "T", "F", "S", "S"), listOf(R.id.aptDayOfWeek1, R.id.aptDayOfWeek2,
            R.id.aptDayOfWeek3, R.id.aptDayOfWeek4, R.id.aptDayOfWeek5, R.id.aptDayOfWeek6, R.id.aptDayOfWeek7).map { text(it).take(1) })
        val week = (0..6).map { dayCell(dayAfterNextMonday(it)) }
        assertEquals((0..6).map { dayAfterNextMonday(it)[Calendar.DAY_OF_MONTH].toString() }, week.map { it.text.toString() })
        // Only Tuesday (day 1) and Thursday (day 3) have slots, so only those cells are enabled.
        assertEquals(listOf(false, true, false, true, false, false, false), week.map { it.isEnabled })
        // The selection opens on the first day with slots, Tuesday, rather than on Monday.
        assertEquals(listOf(false, true, false, false, false, false, false), week.map { it.isSelected })
        assertEquals(format(activity, R.string.lp_appointment_header_date_format, tuesday), text(R.id.headerDate))
        assertEquals(format(activity, R.string.lp_appointment_week_date_format, tuesday), text(R.id.weekDateView))
        assertEquals(listOf("9:00 am - 9:30 am", "2:00 pm - 2:30 pm"), rows().map { rowText(it, R.id.appointmentTime) })
        assertEquals(listOf("Early", "Late"), rows().map { rowText(it, R.id.appointmentTitle) })
        assertEquals(listOf("About Early", "About Late"), rows().map { rowText(it, R.id.appointmentDescription) })
        // Confirm stays disabled until a row is chosen.
        assertFalse(view<View>(R.id.buttonConfirm).isEnabled)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertNull(result)
    }

    @Test
    fun choosingAnotherDayMovesTheHighlightListsItsSlotsAndClearsTheChoice() {
        open(twoDays)
        // A row is chosen first so the test can show that switching days clears the choice.
        rows()[0].performClick()
        idle()
        assertTrue(view<View>(R.id.buttonConfirm).isEnabled)

        dayCell(thursday).performClick()
        idle()

        assertFalse(dayCell(tuesday).isSelected)
        assertTrue(dayCell(thursday).isSelected)
        assertEquals(format(activity, R.string.lp_appointment_header_date_format, thursday), text(R.id.headerDate))
        // The new day's list is diffed off the main thread, so the check polls until the rows
        // change.
        eventually { assertEquals(listOf("Thursday"), rows().map { rowText(it, R.id.appointmentTitle) }) }
        assertFalse(rows()[0].isSelected)
        assertFalse(view<View>(R.id.buttonConfirm).isEnabled)
    }

    @Test
    fun confirmingAChosenSlotPostsItAndGivesTheOrientationBack() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        open(twoDays)

        // After sorting, the second row is tue-late.
        rows()[1].performClick()
        idle()
        assertEquals(listOf(false, true), rows().map { it.isSelected })
        assertTrue(view<View>(R.id.buttonConfirm).isEnabled)
        view<View>(R.id.buttonConfirm).performClick()

        val chosen = result!!.getParcelable<AppointmentSlot>(KEY_APPOINTMENT_SLOT)!!
        assertEquals("tue-late", chosen.id)
        // The posted slot equals the one held in info under AppointmentSlot equality.
        assertEquals(info.appointmentSlots.values.flatten().single { it.id == "tue-late" }, chosen)
        // The orientation requested before opening, SENSOR, is restored on confirm.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.requestedOrientation)
    }

    @Test
    fun closingPostsANullSlotAndGivesBackTheUnspecifiedOrientation() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
        open(twoDays)
        // The host goes to the background and comes back, which starts the fragment again
        controller.pause().stop().restart().resume()
        idle()
        view<View>(R.id.closeButton).performClick()

        // The key is present with a null value, which separates closing from no result at all.
        assertTrue(result!!.containsKey(KEY_APPOINTMENT_SLOT))
        assertNull(result!!.getParcelable<AppointmentSlot>(KEY_APPOINTMENT_SLOT))
        // The orientation from before opening is given back even after the host was restarted.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun weekButtonsPageTheWeeksAndTheLabelFollows() {
        // Day 1 falls in week 0 and day 35 in week 5, so the pager has six pages, 0 to 5.
        open(schedule(slot("first", dayAfterNextMonday(1, 9)), slot("last", dayAfterNextMonday(35, 9))))
        val pager = view<ViewPager>(R.id.weekDaysViewPager)
        val previous = view<View>(R.id.prevWeekButton)
        val next = view<View>(R.id.nextWeekButton)
        assertFalse(previous.isEnabled)
        assertTrue(next.isEnabled)

        // Each click pages one week, and settle lets the smooth scroll finish before the next
        // click.
        repeat(5) { next.performClick(); settle() }
        assertEquals(5, pager.currentItem)
        assertFalse(next.isEnabled)
        assertTrue(previous.isEnabled)
        // Day 35 is the Monday of the last week, so the label shows that week.
        assertEquals(format(activity, R.string.lp_appointment_week_date_format, dayAfterNextMonday(35)), text(R.id.weekDateView))

        // On the last page, another click leaves the pager at 5.
        next.performClick(); settle()
        assertEquals(5, pager.currentItem)

        previous.performClick(); settle()
        assertEquals(4, pager.currentItem)
        assertTrue(next.isEnabled)
        // Day 28 is the Monday of week 4.
        assertEquals(format(activity, R.string.lp_appointment_week_date_format, dayAfterNextMonday(28)), text(R.id.weekDateView))
    }

    private fun settle() {
        val pager = view<ViewPager>(R.id.weekDaysViewPager)
        // 30 steps of 20 ms advance the fake clock by 600 ms, and computeScroll moves the pager
        // along its scroller at each step.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            pager.computeScroll()
        }
        idle()
    }

    @Test
    fun noInitInfoPostsTheNullResultAtOnce() {
        // Without KEY_INIT_INFO the fragment posts the null slot while open is still running.
        open(null)

        assertTrue(result!!.containsKey(KEY_APPOINTMENT_SLOT))
        assertNull(result!!.getParcelable<AppointmentSlot>(KEY_APPOINTMENT_SLOT))

        // A week view given no info sets up an empty pager
        val weekView = LPAppointmentWeekView(activity)
        // The third argument is null, so the week view builds a pager with no weeks.
        weekView.initViews(activity, AppointmentSchedulerViewModel(LPAppointmentScheduler.initialize(activity, twoDays)!!), null)
        activity.setContentView(weekView)
        idle()
        assertEquals(0, weekView.getWeeksCount())
    }

    @Test
    fun rowsHandTheirImageViewAndUrlToTheHost() {
        val loads = mutableListOf<Pair<ImageView, String?>>()
        // Registered before open so that the rows bound during the first layout use it.
        LPAppointmentScheduler.registerAppointmentSchedulerOperations(object : AppointmentSchedulerOperations {
            override fun startImageLoading(imageView: ImageView, imageUrl: String?) {
                loads.add(imageView to imageUrl)
            }
        })
        open(twoDays)

        val images = rows().map { it.findViewById<ImageView>(R.id.appointmentImage) }
        // loads.toString() serves as the failure message to show every call; rows sort early then
        // late, so image 0 gets the early URL.
        assertTrue(loads.toString(), loads.contains(images[0] to "https://example.com/early.png"))
        assertTrue(loads.toString(), loads.contains(images[1] to "https://example.com/late.png"))
        assertEquals(View.VISIBLE, images[0].visibility)
    }

    @Test
    fun withoutImagesOrTextsTheRowsShowOnlyTheTime() {
        // A slot with no title, description or image URL.
        open(schedule(slot("plain", dayAfterNextMonday(2, 9))))

        val row = rows().single()
        assertEquals(View.GONE, row.findViewById<View>(R.id.appointmentImage).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.appointmentTitle).visibility)
        assertEquals("9:00 am - 9:30 am", rowText(row, R.id.appointmentTime))
    }
}
