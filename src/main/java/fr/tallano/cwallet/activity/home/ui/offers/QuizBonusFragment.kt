/*
 * Shows one quiz question for an offer, lets the user pick a single answer and submits it through
 * QuizBonusViewModel. On view creation it sets up the header and an answer list backed by the
 * fragment's own `answers` list, starts collecting the view model's ui state and quiz flows, and
 * then requests the quiz. Each quiz emission refills `answers` and clears the selection. On a
 * successful validation a message is shown, and its callback stores the updated offer in the
 * previous back stack entry's saved state under "offer" before popping this screen.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.adapter.bonus.QuizAdapter
import fr.tallano.cwallet.cwalletsdk.model.Answer
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.databinding.FragmentQuizBonusBinding
import fr.tallano.cwallet.extension.currencyString
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.extension.showMessage
import fr.tallano.cwallet.viewmodel.QuizBonusViewModel
import kotlinx.coroutines.launch

@AndroidEntryPoint(CWalletFragment::class)
class QuizBonusFragment : Hilt_QuizBonusFragment() {

    private var _binding: FragmentQuizBonusBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it is only used while the view
     * exists.
     */
    private val binding get() = _binding!!
    private val args: QuizBonusFragmentArgs by navArgs()
    private val retailerId: String by lazy { args.retailerId }
    private val offer: Offer by lazy { args.offer }
    /**
     * The adapter keeps this same list instance, so it is always changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing stale answers.
     */
    val answers = mutableListOf<Answer>()
    /**
     * -1 means nothing is selected, and the validate button stays disabled until a valid index is
     * chosen.
     */
    var selectedAnswerIndex: Int = -1
    lateinit var quizAdapter: QuizAdapter

    internal val quizBonusViewModel: QuizBonusViewModel by viewModels()

    companion object {
        const val FRAGMENT_TAG = "QuizBonusFragment"
        const val LOG_TAG = FRAGMENT_TAG
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuizBonusBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initViews has to run before observeViewModel because the quiz collector touches quizAdapter,
     * which is lateinit and is only assigned in initViews.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        observeViewModel()
        quizBonusViewModel.fetchQuiz(offer)
    }

    private fun initViews() {
        binding.backButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Once the bonus quota is reached, the alternative title is shown and both description
        // views are hidden instead of showing the amount.
        if (offer.bonusQuotaReached()) {
            binding.title.text = getString(R.string.bonus_quiz_title_0_bonus)
            binding.descriptionTitle.visibility = View.GONE
            binding.descriptionBody.visibility = View.GONE
        } else {
            binding.descriptionTitle.text = "+ ${offer.quiz.amount.currencyString()}"
            binding.descriptionBody.text = getString(R.string.bonus_quiz_description_body)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The tapped index is stored in both the fragment and the adapter, and a full refresh
        // redraws every row so the previous highlight is cleared.
        quizAdapter =
            QuizAdapter(answers) { index ->
                selectedAnswerIndex = index
                quizAdapter.selectedAnswer = index
                quizAdapter.notifyDataSetChanged()
                binding.validateButton.isEnabled = true
            }
        binding.recyclerView.adapter = quizAdapter

        binding.validateButton.isEnabled = false

        binding.validateButton.setOnClickListener {
            // The bounds check skips a stale index left over after the answers were replaced; the
            // `!!` throws if the chosen answer has no id.
            if (selectedAnswerIndex >= 0 && selectedAnswerIndex < answers.size) {
                val answerId = answers[selectedAnswerIndex].id!!
                quizBonusViewModel.validateQuiz(retailerId, offer, answerId)
            }
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so both
            // flows are collected again after a resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    quizBonusViewModel.uiState.collect { uiState ->
                        when (uiState) {
                            QuizBonusViewModel.UiState.Idle -> parentActivity?.hideLoading()
                            is QuizBonusViewModel.UiState.Loading -> {
                                parentActivity?.showLoading()
                            }
                            is QuizBonusViewModel.UiState.LoadingSuccess -> {
                                parentActivity?.hideLoading()
                            }
                            is QuizBonusViewModel.UiState.ValidationSuccess -> {
                                parentActivity?.hideLoading()
                                // When the quota is reached, the zero-bonus message is used;
                                // otherwise the message includes the quiz bonus as a currency
                                // string.
                                val messageBonus = if(uiState.offer.bonusQuotaReached()){
                                    getString(R.string.bonus_validated_alert_0_bonus_quiz)
                                }else{
                                    getString(R.string.bonus_validated_alert, uiState.offer.quiz.bonus.currencyString())
                                }
                                parentActivity?.showMessage(messageBonus) {
                                    // Hand the updated offer back to the previous screen
                                    val prevEntry =
                                        findNavController().previousBackStackEntry
                                    prevEntry
                                        ?.savedStateHandle
                                        ?.set("offer", uiState.offer)
                                    findNavController().popBackStack()
                                }
                                // Clearing the state here means that, if uiState replays its
                                // latest value when collection restarts, the success message is
                                // not shown a second time.
                                quizBonusViewModel.clearUIState()
                            }
                            is QuizBonusViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()
                                parentActivity?.showError(uiState.error.message)
                                quizBonusViewModel.clearUIState()
                            }
                        }
                    }
                }

                launch {
                    quizBonusViewModel.quiz.collect { quiz ->
                        quiz ?: return@collect
                        binding.question.text = quiz.question
                        answers.clear()
                        answers.addAll(quiz.answers)
                        // The old index would refer to the previous list, so the selection is
                        // reset and validation is disabled until the user chooses again.
                        selectedAnswerIndex = -1
                        quizAdapter.selectedAnswer = selectedAnswerIndex
                        quizAdapter.notifyDataSetChanged()
                        binding.validateButton.isEnabled = false
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to the destroyed view hierarchy.
        _binding = null
    }
}
