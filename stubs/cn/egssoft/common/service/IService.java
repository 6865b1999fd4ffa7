// Stand-in for the outside framework's IService: the service interface that Dubbo exports.
package cn.egssoft.common.service;

public interface IService {
	ServiceResponse invoke(ServiceRequest req);
}
