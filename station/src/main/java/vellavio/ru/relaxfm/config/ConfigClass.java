package vellavio.ru.relaxfm.config;

import vellavio.ru.relaxfm.Utils.model.PersDO;

/**
 * Holds global settings as static fields. Fields without initialisers keep the Java defaults
 * (null, 0, false) until something assigns them.
 */
public class ConfigClass { //Окончательная конфигурация приложения

    public static final boolean LOG = true;//логи приложения
    public static final boolean LOG_REQUESTS = false;//Включает показ всех запросов для пользователя
    public static final boolean VIP = false;//Влючение рекламы
    public static final String LOG_RETROFIT = "log_retrofit";//Тэг логов ретрофит-запросов
    public static final String LOG_TRACE = "log_trace";//тэг для логов перемотки между станциями
    public static final String LOG_SPINNER = "log_spinner";//тэг логов диалога выбора реламы
    public static final String LOG_DB = "log_db";//тэг логов Базы данных
    public static final String LOG_ADMAN = "log_adman";//Тэг логированя события прикукил авто видимость рекламы
    public static final String LOG_ADAPTER = "log_adapter";
    public static final String LOG_FRAGMENT = "log_fragment";
    public static final String LOG_THREADS="log_threads";

    public static String googleAnalytic;//Гугл аналитика
    public static String yandexMetrika;
    public static String flurryBugTracker;
    public static int idGroup; //Id группы станций в базе admanaddict
    public static int channelId; //Id станции в базе admanaddict
    public static int channelStd; // Сухая станция
    public static int quality;
    /**
     * The application id in admanaddict defaults to 919.
     */
    public static Integer admanID=919; //Id приложения в admanaddict
    public static PersDO persDO = null;  //Для внедрения
    public static int backgroundDrawable;
    public static int backgroundFileName;
    public static int logoFileName;
    public static String baseUrl; // Базовый урл в ретрофите
    public static String baseUrl101 = "http://101.ru"; // Базовый урл API 101
    public static String socketUrl = "wss://101.ru:8133/"; // Адрес сокета титров
    public static String AppName; //Транслитом имя приложения
    public static String AppNameRUS; // Руссское имя
    public static String ViberNumber; // Номер телефона, который вызывает viber.
    public static String WhatsUpNumber;// Номер телефона, который вызывает whatsup.
    public static String SMSNumber;// Номер телефона для отправки смс
    public static String channleType; //Тип трафика потока
    public static String stationFormat; //тип звучания радиостанции
    public static String phoneStudio; // телефон для связи со студией
    public static String emailAdress; // email для контакта со студией
    public static String vkUrl;//Страница вконтакте для поиска
    public static String OkId;//Идентификатор одноклассников
    public static String OkApp;//Идентификатор приложения одноклассников
    public static String VkId;//Идентификатор вконтакте
    public static String FbId;//Идентификатор приложения Facebook
    public static String bannerScreenAdMob; // идентификатор банер рекламы из AdMob
    public static String fullScreenAdMob; // идентификатор полноэранной рекламы из AdMob
    /**
     * 43200000 ms equals 12 hours.
     */
    public static long adTimeout = 43200000;//Таймаут между полноэкранными показами реклами
    public static String dataBaseName; // глобальное имя БД

    public static boolean isNovelties; //показывать Новинки
    public static boolean isProgramms; //показывать Программу
    public static boolean isNews; //показывать Новости
    public static boolean isAction; //показывать Акции
    public static boolean isWhatIsSong;//показывать Что звучит
    public static boolean isChart;//показывать Чарты
    public static boolean isInstudioInToolbar; //показывать Радио в студии
    public static boolean isSearchHistory; //если true - то в Истории будет поиск по ней
    public static boolean isNoveltiesInToolbar = false;
    public static boolean isProgrammsInToolbar = false;
    public static boolean isNewsInToolbar = false;
    public static boolean isActionInToolbar =false ;
    public static boolean isWhatIsSongInToolbar =false;
    public static boolean isChartInToolbar =false;
    public static boolean isInStudioInToolbar =false;
    public static boolean isHistoryInToolbar =false;
    public static boolean isAlarmInToolbar =false;

    public static boolean isAlarm = false;// деактивируйте для скрытия будильника
    public static boolean isHistory; //деактивируйте для скрытия истории
    public static boolean isEmail;//деактивируйте для скрытия email для связи со студией
    public static boolean isSMS; //деактивируйте для скрытия СМС
    public static boolean isCall;//деактивируйте для скрытия Телефона для связи со студией
    public static boolean isViber; //деактивируйте для скрытия Viber
    public static boolean isWhatsUp; //деактивируйте для скрытия WhatsUp
    public static boolean isСontact; //деактивируйте для скрытия контактов
    public static boolean isСontactInToolbar = false;


    /**
     * The time of the last full-screen ad in ms. 0 means no ad has been shown yet, so the first
     * check always passes the timeout.
     */
    public static long tempdtAd = 0; //- для хранения времени последнего показа рекламы (этот параметр использовать
    // вместе со следующим, имеется в виду для показа полноэкранной рекламы)
    public static long temptimeOutAd = 900000; //- это время, которое нужно вносить в эту переменную, через сколько
// показывать рекламу(время таймаута, через которое нужно показывать рекламу)
//Кэш

    public static long timeOutForTitle = 10000;
    public static long timeOutForHistory = 1200000;
    public static long timeOutForNews = 1200000;
    public static long timeOutForWhatIsSong = 7200000;


}
