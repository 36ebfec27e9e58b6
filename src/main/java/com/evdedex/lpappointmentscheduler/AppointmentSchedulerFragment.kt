/*
 * Shows a week-paged appointment picker and hands the consumer's choice back through the fragment
 * result API. onCreate reads the parcelled init info from the arguments and builds the view model
 * from it. onViewCreated then binds the layout, installs the list adapter, and wires the LiveData
 * observers and view listeners, so it relies on the view model made in onCreate. The view model
 * drives the header, week label, slot list and confirm button state, while the week view and
 * chevron buttons move between weeks. The activity's orientation is locked in onStart and restored
 * in closeScheduler, which posts a result under REQUEST_KEY carrying either the chosen slot or
 * null.
 */
package com.evdedex.lpappointmentscheduler

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evdedex.lpappointmentscheduler.adapters.LPAppointmentListAdapter
import com.evdedex.lpappointmentscheduler.databinding.AppointmentSchedulerFragmentBinding
import com.evdedex.lpappointmentscheduler.logger.LPAppointmentLog
import com.evdedex.lpappointmentscheduler.models.AppointmentSchedulerViewModel
import com.evdedex.lpappointmentscheduler.models.AppointmentSchedulerViewModelFactory
import com.evdedex.lpappointmentscheduler.models.AppointmentSlot
import com.evdedex.lpappointmentscheduler.models.LPAppointmentInfo
import com.evdedex.lpappointmentscheduler.utils.OnPageChangeListenerImpl
import com.evdedex.lpappointmentscheduler.utils.markAsAccessibilityHeading

class AppointmentSchedulerFragment : Fragment() {
    companion object {
        const val TAG = "AppointmentSchedulerFragment"
        /**
         * Argument key under which the caller supplies the parcelable LPAppointmentInfo read in
         * onCreate.
         */
        const val KEY_INIT_INFO = "LPAppointmentInitInfo"
        /**
         * Request key of the fragment result posted by closeScheduler; a result listener
         * registered under this key receives the outcome.
         */
        const val REQUEST_KEY = "appointment.request"
        /**
         * Bundle key of the result, holding the confirmed AppointmentSlot, or null when the
         * scheduler closes without a confirmation.
         */
        const val KEY_APPOINTMENT_SLOT = "appointment.slot"
    }

    /**
     * Assigned in onCreate only when the init info was read; being lateinit, any read before that
     * assignment throws.
     */
    private lateinit var viewModel: AppointmentSchedulerViewModel
    /**
     * Kept so onDestroyView can detach it from the week view; stays null until initViews runs.
     */
    private var onPageChangeListener: ViewPager.OnPageChangeListener? = null
    private var lpAppointmentInfo: LPAppointmentInfo? = null
    /**
     * Requested orientation of the activity before the lock; null means "not cached yet", so the
     * first onStart captures the value and later starts keep it.
     */
    private var mOldOrientation : Int? = null

    private var _binding: AppointmentSchedulerFragmentBinding? = null
    /**
     * Non-null accessor, valid only between onViewCreated and onDestroyView; it throws outside
     * that span.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retrieve info from arguments
        lpAppointmentInfo = try {
            // API 33 adds the type-checked getParcelable overload; older releases use the untyped
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getParcelable(KEY_INIT_INFO, LPAppointmentInfo::class.java)
            else
                arguments?.getParcelable(KEY_INIT_INFO)
        } catch (e: Throwable) {
            // Any failure while reading the argument is treated the same as a missing argument.
            null
        }
        if (lpAppointmentInfo == null) {
            LPAppointmentLog.w(TAG, "LPAppointmentInfo is null. Closing Appointment Scheduler")
            // Posts a result with a null slot, and the view model is left unassigned.
            closeScheduler()
        } else {
            val viewModelFactory = AppointmentSchedulerViewModelFactory(lpAppointmentInfo!!)
            viewModel = ViewModelProvider(
                this,
                viewModelFactory
            )[AppointmentSchedulerViewModel::class.java]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only inflates the layout; the binding is created from this view in onViewCreated.
        return inflater.inflate(R.layout.appointment_scheduler_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = AppointmentSchedulerFragmentBinding.bind(view)

        // Without init info the method returns here, so no observers, listeners or orientation
        // handling tied to the view are set up.
        binding.appointmentList.adapter = LPAppointmentListAdapter(lpAppointmentInfo ?: return)
        binding.headerTitle.markAsAccessibilityHeading(true)
        binding.headerTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.headerDate.markAsAccessibilityHeading(true)
        binding.headerDate.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES

        // Add dividers
        binding.appointmentList.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                RecyclerView.VERTICAL
            )
        )

        // Both steps read the view model that onCreate built from the init info.
        addViewModelObservers()
        initViews()
    }

    /**
     * Initializes the views in the fragment and sets listeners
     */
    private fun initViews() {
        LPAppointmentLog.d(TAG, "initViews: Initializing views")
        if (context == null) {
            LPAppointmentLog.e(TAG, "initViews: context is null. Closing Appointment Scheduler")
            closeScheduler()
            return
        }

        // The week view gets the same view model instance that the observers below read from.
        binding.appointmentWeekView.initViews(requireContext(), viewModel, lpAppointmentInfo)
        onPageChangeListener = registerPageChangedListener(binding)
        // The listener was built with both chevron buttons, so calling it by hand for page 0 sets
        // them up for the first week without waiting for a swipe.
        onPageChangeListener?.onPageSelected(0)

        // Closing here passes no slot, so the posted result holds null under KEY_APPOINTMENT_SLOT.
        binding.closeButton.setOnClickListener { closeScheduler() }

        binding.buttonConfirm.setOnClickListener {
            // Posts the current selection; the selection observer enables this button only while a
            // slot is selected.
            closeScheduler(viewModel.selectedAppointmentSlot.value)
        }
        registerChevronListeners(binding)
    }

    /**
     * Adds observers to the LiveData declared in the view model
     */
    private fun addViewModelObservers() {
        LPAppointmentLog.d(TAG, "addViewModelObservers: Setting LiveData observers")
        // Each observer is bound to viewLifecycleOwner, so it stops receiving updates when the
        // view is destroyed.
        viewModel.headerTitle.observe(viewLifecycleOwner) { headerTitle ->
            binding.headerTitle.text = headerTitle
        }
        viewModel.headerDate.observe(viewLifecycleOwner) { headerDate ->
            binding.headerDate.text = headerDate
            // The content description wraps the date in a localized phrase for screen readers.
            binding.headerDate.contentDescription =
                getString(R.string.lp_accessibility_selected_day, headerDate)
        }
        viewModel.weekDate.observe(viewLifecycleOwner) { weekDate ->
            binding.weekDateView.text = weekDate
            binding.weekDateView.contentDescription =
                getString(R.string.lp_accessibility_current_month, weekDate)
        }
        // A null list is skipped, which leaves the previously submitted list on screen.
        viewModel.currentAppointmentSlots.observe(viewLifecycleOwner) { appointmentSlots ->
            appointmentSlots?.let {
                LPAppointmentLog.d(
                    TAG,
                    "Loaded ${appointmentSlots.size} appointment slots into the view"
                )
                (_binding?.appointmentList?.adapter as? LPAppointmentListAdapter)?.submitList(it)
            }
        }
        // The adapter's highlighted row and the confirm button both follow this single selection
        // value.
        viewModel.selectedAppointmentSlot.observe(viewLifecycleOwner) { selectedSlot ->
            (_binding?.appointmentList?.adapter as? LPAppointmentListAdapter)?.selectedAppointmentSlot =
                selectedSlot
            // An empty selection disables confirm.
            binding.buttonConfirm.isEnabled = selectedSlot != null
        }
    }

    /**
     * Closes the scheduler and passes the selected appointment, if any, as the fragment result
     */
    private fun closeScheduler(appointmentSlot: AppointmentSlot? = null) {
        // Only a confirmed slot is logged; a cancel closes silently.
        if (appointmentSlot != null) {
            LPAppointmentLog.i(TAG, "Consumer confirmed appointment: $appointmentSlot")
        }
        // Rotate back to original orientation
        restoreOriginalOrientation()

        // The result is posted even when appointmentSlot is null, because bundleOf stores the null
        // value under the key.
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_APPOINTMENT_SLOT to appointmentSlot))
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background; the cache check in
        // holdCurrentOrientation keeps the first captured orientation.
        holdCurrentOrientation()
    }

    /**
     * Holds the current screen orientation to avoid rotation
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun holdCurrentOrientation() {
        // The orientation the screen currently shows, rather than the one requested, decides which
        // fixed orientation gets locked.
        val config = resources.configuration

        LPAppointmentLog.d(TAG, "holdCurrentOrientation: config = " +
                if (config.orientation == Configuration.ORIENTATION_PORTRAIT) "Configuration.ORIENTATION_PORTRAIT"
                else "Configuration.ORIENTATION_LANDSCAPE")
        LPAppointmentLog.d(TAG, "holdCurrentOrientation: old orientation = ${requireActivity().requestedOrientation}")
        // Must cache old orientation only if was not already cached
        if (mOldOrientation == null)
            // Example: if the activity originally requested SCREEN_ORIENTATION_SENSOR, that value
            // is stored once, so a later start that sees the locked PORTRAIT request does not
            // overwrite it.
            mOldOrientation = requireActivity().requestedOrientation
        LPAppointmentLog.d(TAG, "holdCurrentOrientation: Getting old orientation: $mOldOrientation")

        // Change orientation depending on configuration
        when (config.orientation) {
            // Locking to the orientation in use right now keeps a device rotation from recreating
            // the screen while the scheduler is open.
            Configuration.ORIENTATION_PORTRAIT -> { requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
            Configuration.ORIENTATION_LANDSCAPE -> { requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }
            else -> {}
        }
    }

    /**
     * Restores the original screen orientation
     */
    private fun restoreOriginalOrientation() {
        LPAppointmentLog.d(TAG, "restoreOriginalOrientation: oldOrientation = $mOldOrientation")
        // Writes back the cached value; if onStart never ran, this is
        // SCREEN_ORIENTATION_UNSPECIFIED.
        requireActivity().requestedOrientation = mOldOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Remove listener
        onPageChangeListener?.let {
            // Detached while binding is still set, because _binding is cleared on the next line.
            binding.appointmentWeekView.removeOnPageSelectionChangeListener(it)
        }

        // Dropping the binding releases the view hierarchy; any later read of binding throws.
        _binding = null
    }

    private fun registerChevronListeners(binding: AppointmentSchedulerFragmentBinding) {
        binding.nextWeekButton.setOnClickListener {
            // Example: with currentPosition 2 and weeksCount 3 this gives 3, which is not below 3,
            // so nothing scrolls.
            val nextPosition = binding.appointmentWeekView.getCurrentPosition().inc()
            if (nextPosition < binding.appointmentWeekView.getWeeksCount()) {
                binding.appointmentWeekView.scrollToPosition(nextPosition)
            }
        }
        binding.prevWeekButton.setOnClickListener {
            val prevPosition = binding.appointmentWeekView.getCurrentPosition().dec()
            // Example: from position 0 this gives -1, so the first week is the lower bound.
            if (prevPosition > -1) {
                binding.appointmentWeekView.scrollToPosition(prevPosition)
            }
        }
    }

    /**
     * Registers the listener for the page changed event for the ViewPager
     */
    private fun registerPageChangedListener(binding: AppointmentSchedulerFragmentBinding): ViewPager.OnPageChangeListener {
        // Register listener
        val onPageChangeListener = OnPageChangeListenerImpl(
            binding.prevWeekButton,
            binding.nextWeekButton
        ) { binding.appointmentWeekView.getWeeksCount() }
        // Register a page selection change on the ViewPager which encapsulates a ViewPager.OnPageChangeListener
        binding.appointmentWeekView.addOnPageSelectionChangeListener(onPageChangeListener)
        // The weeks-count lambda reads the week view each time it is called, so it sees the
        // current count; initViews stores the returned listener so onDestroyView can remove it.
        return onPageChangeListener
    }
}
